package unnamed;

import android.view.View;

import com.google.android.material.carousel.KeylineStateHandle;

/** Decides the carousel's keylines from its first measured item. */
public abstract class CarouselSizingStrategy {
    public abstract KeylineStateHandle computeItemLayout(CarouselHost host, View view);
}
