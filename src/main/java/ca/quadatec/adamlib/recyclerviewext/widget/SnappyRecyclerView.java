package ca.quadatec.adamlib.recyclerviewext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.talrovik.R;

import unnamed.SnappyLayoutManager;

/**
 * A {@link RecyclerView} capable of scrolling to a {@link RecyclerView.ViewHolder} position, when the list flings.
 * <p>
 * Note that this must be used in conjunction with a {@link SnappyLayoutManager}, such as
 * {@link ca.quadatec.adamlib.recyclerviewext.layoutmanager.snappy.SnappySingleNavLinearLayoutManager}.
 */
public final class SnappyRecyclerView extends RecyclerView {

    public int minFlingVelocity = 0;

    public SnappyRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SnappyRecyclerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // The pixel threshold comes from a dimension resource, so it scales with density.
        minFlingVelocity = context.getResources().getDimensionPixelSize(R.dimen.min_fling_velocity);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();

        if (layoutManager instanceof SnappyLayoutManager) {
            // Only a velocity strictly above the threshold snaps and consumes the fling. A slower
            // fling returns false without the default handling.
            if (Math.abs(velocityX) > this.minFlingVelocity) {
                int targetSnappyPosition = ((SnappyLayoutManager) layoutManager).getFlingTargetPosition(velocityX, velocityY);
                super.smoothScrollToPosition(targetSnappyPosition);
                return true;
            }

            return false;
        }

        // Other layout managers keep the default fling behavior.
        return super.fling(velocityX, velocityY);
    }

    /**
     * When a touch ends while the list is idle or settling, smoothly scrolls
     * to the position given by the {@link SnappyLayoutManager}.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // super runs first so the scroll state read below already reflects this event.
        boolean returnValue = super.onTouchEvent(e);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();

        if (layoutManager instanceof SnappyLayoutManager) {
            // Skipped while dragging, so a snap starts only once the gesture has ended.
            if ((e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) && (getScrollState() == SCROLL_STATE_SETTLING || getScrollState() == SCROLL_STATE_IDLE)) {
                int newPosition = ((SnappyLayoutManager) layoutManager).getSettledPosition();
                smoothScrollToPosition(newPosition);
            }
        }

        return returnValue;
    }

}
