package ca.quadatec.adamlib.recyclerviewext.layoutmanager.snappy;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

import unnamed.SnappyLayoutManager;

/**
 * A {@link LinearLayoutManager} that uses
 * a {@link RecyclerView.SmoothScroller} to smoothly scroll to the next/previous
 * snap position.
 */
public class SnappyLinearLayoutManager extends LinearLayoutManager implements SnappyLayoutManager {

    /**
     * About 2.858, which makes the factor SCROLL_DECELERATION / (SCROLL_DECELERATION - 1.0) used
     * below about 1.538.
     */
    public static final float SCROLL_DECELERATION = (float)(Math.log(0.74) / Math.log(0.9));
    public double physicalCoefficient;

    /**
     * Starts a {@link RecyclerView.SmoothScroller} that scrolls to the given position
     * and snaps the target view to the start.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        RecyclerView.SmoothScroller snapScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return SnappyLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            // Snap to start
            @Override
            public int getHorizontalSnapPreference() { return SNAP_TO_START; }

            // Snap to start
            @Override
            public int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        snapScroller.setTargetPosition(position);
        startSmoothScroll(snapScroller);
    }

    /**
     * Turns a fling into an item position: the pixel offset plus the signed fling distance,
     * divided by itemSize, added to anchorPos. With anchorPos 5, initialPos -40, distance 1000 and
     * itemSize 200, forward gives 5 + 4.8 + 1 = 10 and backward gives 5 - 5.2 + 2 = 1.
     */
    public final int computeTargetPosition(int velocity, int initialPos, int itemSize, int anchorPos) {
        double fricScroll = computeFlingDistance(velocity);
        // Zero velocity also takes the negative sign, but its distance is zero anyway.
        if (velocity <= 0) fricScroll = -fricScroll;

        double position = initialPos + fricScroll;
        // Only the backward case is clamped at 0. The int cast truncates toward zero.
        if      (velocity < 0) position = Math.max(anchorPos + (position / itemSize) + 2.0, 0.0);
        else                   position = (anchorPos + (position  / itemSize)) + 1.0;

        return (int)position;
    }

    public final double computeSplineDeceleration(double velocity) {
        return Math.log(Math.abs(velocity) * 0.35f / (ViewConfiguration.getScrollFriction() * physicalCoefficient));
    }

    /**
     * Equals friction * physicalCoefficient * (|velocity| * 0.35 / (friction *
     * physicalCoefficient)) ^ 1.538, so the distance grows faster than the velocity. Zero velocity
     * gives ln 0 = -infinity and so a distance of 0.
     */
    public final double computeFlingDistance(double velocity) {
        double decel = computeSplineDeceleration(velocity);
        return ViewConfiguration.getScrollFriction() * physicalCoefficient * Math.exp(SCROLL_DECELERATION / (SCROLL_DECELERATION - 1.0) * decel);
    }

    @Override
    public int getFlingTargetPosition(int velocityX, int velocityY) {
        // With nothing laid out the target is position 0.
        if (getChildCount() == 0)
            return 0;

        View firstView = getChildAt(0);
        if (firstView == null)
            return 0;

        return getOrientation() == HORIZONTAL ?
            computeTargetPosition(velocityX, firstView.getLeft(), firstView.getWidth(), getPosition(firstView)) :
            computeTargetPosition(velocityY, firstView.getTop(), firstView.getHeight(), getPosition(firstView));
    }

    /**
     * Returns a snap position the view should finally end up,
     * after the user should have removed their fingers from the
     * screen &amp; the view settles down.
     */
    @Override
    public int getSettledPosition() {
        if (getChildCount() == 0)
            return 0;

        View topView = getChildAt(0);
        if (topView == null)
            return 0;

        int position = getPosition(topView);

        // See if the user needs to swipe far enough off screen
        // that we should consider the next view to be "centered".
        if (this.getOrientation() == HORIZONTAL && Math.abs(topView.getLeft()) > topView.getMeasuredWidth() / 2) {
            position++;
        } else if (this.getOrientation() == VERTICAL && Math.abs(topView.getTop()) > topView.getMeasuredHeight() / 2) {
            position++;
        }
        return position;
    }

    protected SnappyLinearLayoutManager() {
        super(null);
    }
}
