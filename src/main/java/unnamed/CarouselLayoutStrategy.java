/*
 * Computes a carousel keyline arrangement from the container size and one measured item. It
 * derives large, small and medium item sizes along the scroll axis, including margins, and builds
 * a range of candidate large-item counts. CarouselArrangement picks the best fit from these, and
 * the result becomes a left-aligned keyline state. The single-sided flag decides whether medium
 * items may appear.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselStrategyAccess;
import com.google.android.material.carousel.KeylineStateHandle;
import androidx.core.math.MathUtils;
import com.google.android.material.carousel.CarouselArrangement;

public final class CarouselLayoutStrategy extends CarouselSizingStrategy
{
    public static final int[] ONE_ELEMENT;
    public static final int[] TWO_STEP_SIZES;
    public static final int[] ZERO_STEP_SIZE;
    /**
     * When true the medium count is fixed at 0; otherwise the arrangement may use one medium item
     * or none.
     */
    public final boolean isSingleSided;
    
    static 
    {
        ONE_ELEMENT = new int[] { 1 };
        TWO_STEP_SIZES = new int[] { 1, 0 };
        ZERO_STEP_SIZE = new int[] { 0 };
    }
    
    public CarouselLayoutStrategy() {
        this(false);
    }
    
    public CarouselLayoutStrategy(final boolean isSingleSided) {
        this.isSingleSided = isSingleSided;
    }
    
    @Override
    public KeylineStateHandle computeItemLayout(final CarouselHost host, final View view) {
        float availableSpace = host.getContainerHeight();
        if (host.isHorizontal()) {
            availableSpace = host.getContainerWidth();
        }
        final ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
        float margins = layoutParams.topMargin + layoutParams.bottomMargin;
        float itemSize = view.getMeasuredHeight();
        if (host.isHorizontal()) {
            margins = layoutParams.leftMargin + layoutParams.rightMargin;
            itemSize = view.getMeasuredWidth();
        }
        final float smallMin = CarouselStrategyAccess.getSmallSizeMin(view.getContext()) + margins;
        final float smallMax = CarouselStrategyAccess.getSmallSizeMax(view.getContext()) + margins;
        // The item plus its margins, capped at the container. For example, a 300 px item with 16
        // px of margins in a 280 px container gives 280.
        final float largeSize = Math.min(itemSize + margins, availableSpace);
        // A third of the item plus margins, clamped between the small minimum and maximum, both
        // with margins added.
        final float smallSize = MathUtils.clamp(itemSize / 3.0f + margins, CarouselStrategyAccess.getSmallSizeMin(view.getContext()) + margins, CarouselStrategyAccess.getSmallSizeMax(view.getContext()) + margins);
        final float mediumSize = (largeSize + smallSize) / 2.0f;
        final int[] smallCounts = CarouselLayoutStrategy.ONE_ELEMENT;
        int[] mediumCounts;
        if (this.isSingleSided) {
            mediumCounts = CarouselLayoutStrategy.ZERO_STEP_SIZE;
        }
        else {
            mediumCounts = CarouselLayoutStrategy.TWO_STEP_SIZES;
        }
        // Lower bound: fill what is left after the most medium and small items at their largest
        // sizes, never below 1. For example, space 1000, medium 200, small max 100 and large 300
        // give floor(700 / 300) = 2.
        final int minLargeCount = (int)Math.max(1.0, Math.floor((availableSpace - CarouselStrategyAccess.maxValue(mediumCounts) * mediumSize - CarouselStrategyAccess.maxValue(smallCounts) * smallMax) / largeSize));
        // Upper bound: enough large items to cover the whole space, rounded up. With the numbers
        // above, 1000 / 300 gives 4, so the options are 4, 3 and 2.
        final int maxLargeCount = (int)Math.ceil(availableSpace / largeSize);
        final int countOptions = maxLargeCount - minLargeCount + 1;
        final int[] largeCounts = new int[countOptions];
        // candidate large item counts, from the largest down to the smallest
        for (int i = 0; i < countOptions; ++i) {
            largeCounts[i] = maxLargeCount - i;
        }
        return CarouselStrategyAccess.createLeftAlignedKeylineState(view.getContext(), margins, availableSpace, CarouselArrangement.findBest(availableSpace, smallSize, smallMin, smallMax, smallCounts, mediumSize, mediumCounts, largeSize, largeCounts));
    }
}
