package ca.quadatec.adamlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height is capped at a fraction of the screen height while the cap is
 * enabled.
 */
public class MaxHeightFrameLayout extends FrameLayout {
    public float maxHeightPercent = 1f;
    public boolean maxHeightEnabled = true;

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The cap as a fraction of the screen height, e.g. 0.5 for half the screen. */
    public void setMaxHeightPercent(float percent) {
        maxHeightPercent = percent;
        requestLayout();
    }

    public void setMaxHeightEnabled(boolean enabled) {
        maxHeightEnabled = enabled;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeightEnabled) {
            int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * maxHeightPercent);
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            if (mode == View.MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
