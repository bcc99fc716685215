/*
 * Holds the expanded flag and the expanded component id hint for a widget view. onSaveState and
 * onRestoreState carry both values through a Bundle under fixed keys. On restore, an expanded
 * state triggers notifyCoordinator so that a CoordinatorLayout parent updates views that depend on
 * this one.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.expandable.ExpandableWidget;

/**
 * Keeps the expanded state and component hint for a view that implements ExpandableWidget.
 */
public final class ExpandableWidgetHelper {
    public final View view;
    public boolean expanded = false;
    public int expandedComponentIdHint = 0;

    /**
     * The ExpandableWidget must itself be a View, or the cast throws ClassCastException.
     */
    public ExpandableWidgetHelper(ExpandableWidget expandable) {
        this.view = (View) expandable;
    }

    /**
     * Only a direct CoordinatorLayout parent is notified; with any other parent, or no parent,
     * nothing happens.
     */
    public final void notifyCoordinator() {
        ViewParent parent = this.view.getParent();
        if(parent instanceof CoordinatorLayout) {
            CoordinatorLayout cl = (CoordinatorLayout)parent;
            cl.dispatchDependentViewsChanged(this.view);
        }

    }

    public int getExpandedComponentIdHint() {
        return this.expandedComponentIdHint;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * The bundle must be non-null. Missing keys fall back to collapsed and hint 0, and the
     * coordinator is notified only when the restored state is expanded.
     */
    public void onRestoreState(Bundle bundle) {
        this.expanded = bundle.getBoolean("expanded", false);
        this.expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);
        if(this.expanded) {
            this.notifyCoordinator();
        }

    }

    /**
     * The keys must match those read in onRestoreState, or a restore falls back to the defaults.
     */
    public Bundle onSaveState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", this.expanded);
        bundle.putInt("expandedComponentIdHint", this.expandedComponentIdHint);
        return bundle;
    }

    public void setExpandedComponentIdHint(int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }
}
