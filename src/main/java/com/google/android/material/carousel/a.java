package com.google.android.material.carousel;

import android.content.Context;

/** Public access, for the app's carousel strategy, to material's package-private CarouselStrategyHelper. */
public final class a {
    /** Smallest size of a small item. */
    public static float d(Context context) {
        return CarouselStrategyHelper.getSmallSizeMin(context);
    }

    /** Largest size of a small item. */
    public static float c(Context context) {
        return CarouselStrategyHelper.getSmallSizeMax(context);
    }

    /** The largest of the counts. */
    public static int e(int[] counts) {
        return CarouselStrategyHelper.maxValue(counts);
    }

    /** The start-aligned keylines of the arrangement. */
    public static b a(Context context, float childMargins, float availableSpace, CarouselArrangement arrangement) {
        return new b(CarouselStrategyHelper.createLeftAlignedKeylineState(context, childMargins, availableSpace,
                arrangement.arrangement));
    }
}
