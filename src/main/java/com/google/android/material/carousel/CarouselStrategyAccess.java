package com.google.android.material.carousel;

import android.content.Context;

/** Public access, for the app's carousel strategy, to material's package-private CarouselStrategyHelper. */
public final class CarouselStrategyAccess {
    /** Smallest size of a small item. */
    public static float getSmallSizeMin(Context context) {
        return CarouselStrategyHelper.getSmallSizeMin(context);
    }

    /** Largest size of a small item. */
    public static float getSmallSizeMax(Context context) {
        return CarouselStrategyHelper.getSmallSizeMax(context);
    }

    /** The largest of the counts. */
    public static int maxValue(int[] counts) {
        return CarouselStrategyHelper.maxValue(counts);
    }

    /** The start-aligned keylines of the arrangement. */
    public static KeylineStateHandle createLeftAlignedKeylineState(Context context, float childMargins, float availableSpace, CarouselArrangement arrangement) {
        return new KeylineStateHandle(CarouselStrategyHelper.createLeftAlignedKeylineState(context, childMargins, availableSpace,
                arrangement.arrangement));
    }
}
