package ca.quadatec.adamlib.recyclerviewext.layoutmanager.snappy;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l;

import unnamed.SnappyLayoutManager;

/**
 * A fling moves at most one item from the anchor position.
 */
public class SnappySingleNavLinearLayoutManager extends LinearLayoutManager implements SnappyLayoutManager {

  public SnappySingleNavLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  @Override
  public void W1(RecyclerView recyclerView, RecyclerView.a0 state, int position) {
    RecyclerView.z snappyScroller = new l(recyclerView.getContext()) {
      public PointF a(int targetPosition) {
        return SnappySingleNavLinearLayoutManager.this.h(targetPosition);
      }

      // Snap to start
      @Override
      public int B() {
        return -1;
      }

      // Snap to start
      @Override
      public int z() {
        return -1;
      }
    };

    snappyScroller.p(position);
    X1(snappyScroller);
  }

  public final int computeSnapPosition(int velocity, int currentPosition) {
    // A backward fling keeps the current item, never below 0. Zero or forward velocity moves one
    // on, so from 4 this gives 4 or 5.
    return velocity < 0 ? Math.max(currentPosition, 0) : currentPosition + 1;
  }

  @Override
  public int getFlingTargetPosition(int velocityX, int velocityY) {
    if (Y() == 0) {
      return 0;
    }

    return computeSnapPosition(z2() == HORIZONTAL ? velocityX : velocityY, s0(X(0)));
  }

  @Override
  public int getSettledPosition() {
    if (Y() == 0) {
      return 0;
    }

    View topView = X(0);
    if (topView == null) {
      return 0;
    }

    int position = s0(topView);

    // See if the user needs to swipe far enough off screen
    // that we should consider the next view to be "centered".
    if (this.z2() == HORIZONTAL && Math.abs(topView.getLeft()) > topView.getMeasuredWidth() / 2) {
      position++;
    } else if (this.z2() == VERTICAL && Math.abs(topView.getTop()) > topView.getMeasuredHeight() / 2) {
      position++;
    }
    return position;
  }
}
