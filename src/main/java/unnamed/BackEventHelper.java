/*
 * Wraps the platform BackEvent class. It builds an event from touch position, progress and swipe
 * edge, and reads each of those values back through null-checked getters on a shared singleton.
 */
package unnamed;

import android.window.BackEvent;
import kotlin.jvm.internal.Intrinsics;

public final class BackEventHelper {

  public static final BackEventHelper INSTANCE = new BackEventHelper();

  public final BackEvent createBackEvent(
          float touchX,
          float touchY,
          float progress,
          int swipeEdge
  ) {
    // Arguments are passed to the BackEvent constructor in the same order, and the four getters
    // below return them.
    return new BackEvent(touchX, touchY, progress, swipeEdge);
  }

  public final float getProgress(BackEvent backEvent) {
    // The Kotlin intrinsic throws on a null event before the platform getter is reached.
    Intrinsics.checkNotNullParameter(backEvent, "backEvent");
    return backEvent.getProgress();
  }

  public final int getSwipeEdge(BackEvent backEvent) {
    Intrinsics.checkNotNullParameter(backEvent, "backEvent");
    return backEvent.getSwipeEdge();
  }

  public final float getTouchX(BackEvent backEvent) {
    Intrinsics.checkNotNullParameter(backEvent, "backEvent");
    return backEvent.getTouchX();
  }

  public final float getTouchY(BackEvent backEvent) {
    Intrinsics.checkNotNullParameter(backEvent, "backEvent");
    return backEvent.getTouchY();
  }
}
