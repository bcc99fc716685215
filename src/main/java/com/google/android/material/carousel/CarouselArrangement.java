package com.google.android.material.carousel;

/** Public handle on material's package-private Arrangement. */
public final class CarouselArrangement {
    final Arrangement arrangement;

    private CarouselArrangement(Arrangement arrangement) {
        this.arrangement = arrangement;
    }

    /** The lowest-cost arrangement of small, medium and large items that fills availableSpace. */
    public static CarouselArrangement findBest(float availableSpace, float targetSmallSize, float minSmallSize,
            float maxSmallSize, int[] smallCounts, float targetMediumSize, int[] mediumCounts, float targetLargeSize,
            int[] largeCounts) {
        return new CarouselArrangement(Arrangement.findLowestCostArrangement(availableSpace, targetSmallSize,
                minSmallSize, maxSmallSize, smallCounts, targetMediumSize, mediumCounts, targetLargeSize, largeCounts));
    }
}
