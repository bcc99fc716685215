package unnamed;

import android.view.View;

import com.google.android.material.carousel.b;

/** Decides the carousel's keylines from its first measured item. */
public abstract class CarouselSizingStrategy {
    public abstract b computeItemLayout(CarouselHost host, View view);
}
