/*
 * Gives each preference row in a RecyclerView the accessibility details of its Preference. The
 * item delegate first applies the RecyclerView's default item behaviour, then maps the row view to
 * its adapter position and lets that Preference fill in the node info. Accessibility actions go to
 * the default delegate unchanged.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

/** Adds each preference's own accessibility info to its list item. */
public class PreferenceAccessibilityDelegate extends RecyclerViewAccessibilityDelegate {
  /**
   * super.getItemDelegate() is called explicitly, so this keeps the parent's delegate and not the one returned
   * by the override below.
   */
  public final AccessibilityDelegateCompat superDelegate = super.getItemDelegate();
  /**
   * Used to map a row view to its adapter position and to fetch the adapter.
   */
  public final RecyclerView recyclerView;
  /**
   * Created by a field initializer before the constructor assigns recyclerView, but it reads that
   * field only when a callback runs, by which point the constructor has finished.
   */
  public final AccessibilityDelegateCompat accessibilityDelegate =
      new AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
          superDelegate.onInitializeAccessibilityNodeInfo(host, info);

          int position = recyclerView.getChildAdapterPosition(host);
          RecyclerView.Adapter adapter = recyclerView.getAdapter();
          // Adapters other than PreferenceGroupAdapter get only the default item info.
          if (!(adapter instanceof PreferenceGroupAdapter)) {
            return;
          }

          Preference preference = ((PreferenceGroupAdapter) adapter).getItem(position);
          if (preference == null) {
            return;
          }
          preference.onInitializeAccessibilityNodeInfo(info);
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
          return superDelegate.performAccessibilityAction(host, action, args);
        }
      };

  public PreferenceAccessibilityDelegate(RecyclerView recyclerView) {
    super(recyclerView);
    this.recyclerView = recyclerView;
  }

  @Override
  public AccessibilityDelegateCompat getItemDelegate() {
    // RecyclerView asks for this delegate for its children, so every row gets the preference-aware
    // version.
    return accessibilityDelegate;
  }
}
