/*
 * Turns a fling into a move of at most one item from the first visible child and smooth-scrolls so
 * the target item's start lines up with the list's start. getFlingTargetPosition and
 * getSettledPosition give positions to a caller through the shared SnappyLayoutManager interface,
 * and smoothScrollToPosition performs the move.
 */
package ca.quadatec.adamlib.recyclerviewext.layoutmanager.snappy;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

import unnamed.SnappyLayoutManager;

public class SnappySingleNavLinearLayoutManager extends LinearLayoutManager implements SnappyLayoutManager {

  public SnappySingleNavLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    // The scroller asks this manager for the direction toward the target and stops with the
    // target's start edge at the list's start.
    RecyclerView.SmoothScroller snappyScroller = new LinearSmoothScroller(recyclerView.getContext()) {
      public PointF computeScrollVectorForPosition(int targetPosition) {
        return SnappySingleNavLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
      }

      // Snap to start
      @Override
      public int getHorizontalSnapPreference() {
        return SNAP_TO_START;
      }

      // Snap to start
      @Override
      public int getVerticalSnapPreference() {
        return SNAP_TO_START;
      }
    };

    snappyScroller.setTargetPosition(position);
    startSmoothScroll(snappyScroller);
  }

  public final int computeSnapPosition(int velocity, int currentPosition) {
    // Example: with item 4 first visible, a velocity of -500 returns 4 and any velocity of 0 or
    // more returns 5; the max only matters for a negative position.
    return velocity < 0 ? Math.max(currentPosition, 0) : currentPosition + 1;
  }

  @Override
  public int getFlingTargetPosition(int velocityX, int velocityY) {
    if (getChildCount() == 0) {
      return 0;
    }

    return computeSnapPosition(getOrientation() == HORIZONTAL ? velocityX : velocityY, getPosition(getChildAt(0)));
  }

  @Override
  public int getSettledPosition() {
    if (getChildCount() == 0) {
      return 0;
    }

    View topView = getChildAt(0);
    if (topView == null) {
      return 0;
    }

    int position = getPosition(topView);

    // See if the user needs to swipe far enough off screen
    // that we should consider the next view to be "centered".
    if (this.getOrientation() == HORIZONTAL && Math.abs(topView.getLeft()) > topView.getMeasuredWidth() / 2) {
      // Example: a 200 px item whose edge sits at -120 is more than half off screen, so the
      // following position is the settled one.
      position++;
    } else if (this.getOrientation() == VERTICAL && Math.abs(topView.getTop()) > topView.getMeasuredHeight() / 2) {
      position++;
    }
    return position;
  }
}
