package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

/** Adds each preference's own accessibility info to its list item. */
public class PreferenceAccessibilityDelegate extends RecyclerViewAccessibilityDelegate {
  /**
   * super.n() is called explicitly, so this keeps the parent's delegate and not the one returned
   * by the override below.
   */
  public final AccessibilityDelegateCompat superDelegate = super.n();
  public final RecyclerView recyclerView;
  public final AccessibilityDelegateCompat accessibilityDelegate =
      new AccessibilityDelegateCompat() {
        @Override
        public void g(View host, AccessibilityNodeInfoCompat info) {
          // The default info is filled first, then the preference adds its own.
          superDelegate.g(host, info);

          int position = recyclerView.i0(host);
          RecyclerView.Adapter adapter = recyclerView.getAdapter();
          // Items outside a preference adapter keep only the default info.
          if (!(adapter instanceof androidx.preference.d)) {
            return;
          }

          Preference preference = ((androidx.preference.d) adapter).i(position);
          if (preference == null) {
            return;
          }
          preference.Z(info);
        }

        @Override
        public boolean j(View host, int action, Bundle args) {
          return superDelegate.j(host, action, args);
        }
      };

  public PreferenceAccessibilityDelegate(RecyclerView recyclerView) {
    super(recyclerView);
    this.recyclerView = recyclerView;
  }

  /**
   * Returned in place of the parent's delegate.
   */
  @Override
  public AccessibilityDelegateCompat n() {
    return accessibilityDelegate;
  }
}
