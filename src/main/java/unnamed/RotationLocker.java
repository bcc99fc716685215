package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

public class RotationLocker extends ContextWrapper implements Runnable {

  /**
   * The rotationDelayMs is the number in milliseconds to wait to re enable auto rotate
   */

  public static long rotationDelayMs = 4000;
  /**
   * Bound to the Looper of the constructing thread, which is where run() executes. rotationDelayMs
   * is static and shared by all instances.
   */
  public Handler handler = new Handler();
  public RotationObserver observer;

  public RotationLocker(Context context, View view) {
    super(context);
    // Without a view, the observer is never registered automatically.
    if (view != null) {
      // Handle registering and unregistering the listener
      view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
          // Resume here
          registerObserver();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
          // Pause here
          unregisterObserver();
        }
      });
    }
  }

  public void cancelRotation() {
    // Cancel rotation
    handler.removeCallbacks(this);
  }

  // Auto rotation check

  public boolean isAutoRotateOff() {
    try {
      // 0 = off, 1 = on
      return Settings.System.getInt(
              getBaseContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION)
          == 0;
    } catch (Settings.SettingNotFoundException e) {
      // A missing setting yields true.
      return true;
    }
  }

  // Observers to recheck when auto rotation changes

  public void registerObserver() {
    Context context = getBaseContext();
    if (context != null) {
      ContentResolver contentResolver = context.getContentResolver();
      if (contentResolver != null) {
        // A new observer is built on each attach and seeded with the current isAutoRotateOff()
        // result.
        observer = new RotationObserver(new Handler(), context, isAutoRotateOff());
        contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, observer);
      }
    }
  }

  public void unregisterObserver() {
    Context context = getBaseContext();
    if (context != null) {
      ContentResolver contentResolver = context.getContentResolver();
      if (contentResolver != null && observer != null) {
        contentResolver.unregisterContentObserver(observer);
      }
    }
  }

  public void scheduleRotation() {
    // Removing first keeps at most one run pending, so each call restarts the delay.
    scheduleRotationDelayed(rotationDelayMs);
  }

  public void scheduleRotationDelayed(long delayMs) {
    // Reset before schedule
    handler.removeCallbacks(this);

    // Schedule the orientation reset
    handler.postDelayed(this, delayMs);
  }

  /**
   * The check runs when the delay expires, not when it is scheduled. The orientation changes only
   * if it returns false and the context resolves to an Activity.
   */
  @Override
  public void run() {
    // Back to auto rotate
    if (!isAutoRotateOff()) {
      // Hand the orientation back to the user's rotation setting
      Activity activity = ResourceArrays.findActivity(getBaseContext());
      if (activity != null) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
      }
    }
  }
}
