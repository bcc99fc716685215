package unnamed;

import com.google.android.gms.common.api.internal.LifecycleCallback;

/** Runner for LifecycleCallbacks. */
public final class LifecycleCallbackRunner implements Runnable {

  public final LifecycleFragment lifecycleDelegate;
  public final LifecycleCallback callback;
  public final String bundleKey;

  public LifecycleCallbackRunner(
      LifecycleFragment lifecycleDelegate, LifecycleCallback callback, String bundleKey) {
    this.lifecycleDelegate = lifecycleDelegate;
    this.callback = callback;
    this.bundleKey = bundleKey;
  }

  /**
   * Each threshold is checked on its own, so the callbacks run in ascending order; a state of 3
   * triggers onCreate, onStart and onResume in that order.
   */
  @Override
  public final void run() {
    // Check if the lifecycle is in the given states and forward the call if so.
    if (LifecycleFragment.getState(lifecycleDelegate) > 0) {
      // Passes the saved bundle under bundleKey, or null when there is no saved state.
      callback.onCreate(
          LifecycleFragment.getSavedState(lifecycleDelegate) != null
              ? LifecycleFragment.getSavedState(lifecycleDelegate).getBundle(bundleKey)
              : null);
    }
    if (LifecycleFragment.getState(lifecycleDelegate) >= 2) {
      callback.onStart();
    }
    if (LifecycleFragment.getState(lifecycleDelegate) >= 3) {
      callback.onResume();
    }
    if (LifecycleFragment.getState(lifecycleDelegate) >= 4) {
      callback.onStop();
    }
    if (LifecycleFragment.getState(lifecycleDelegate) >= 5) {
      callback.onDestroy();
    }
  }
}
