/*
 * Toggles between a RecyclerView and a separate empty view so that one of them shows, depending on
 * whether the adapter has items and the empty view is enabled. An observer registered on the
 * current adapter re-evaluates after changes, inserts and removals. Setting the adapter, the empty
 * view or the enabled flag re-evaluates at once.
 */
package ca.quadatec.adamlib.recyclerviewext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView} that shows an empty view instead of itself while its adapter has no items.
 */
public class EmptyRecyclerView extends RecyclerView {

    public View emptyView;
    public RecyclerView.AdapterDataObserver observer;

    public boolean emptyEnabled = true;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor no observer is created, and setAdapter skips registration there
        // too.
        if (isInEditMode())
            return;

        observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {updateEmptyState(); }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyState();
            }
        };
    }

    public void updateEmptyState() {
        // Nothing changes until both an empty view and an adapter are set.
        if (emptyView != null && getAdapter() != null) {
            boolean emptyViewVisible = emptyEnabled && getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    public void disableEmptyView() {
        // With the flag off, the list stays visible even with zero items.
        emptyEnabled = false;
        updateEmptyState();
    }

    public void enableEmptyView() {
        emptyEnabled = true;
        updateEmptyState();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (isInEditMode()) {
            super.setAdapter(adapter);
            return;
        }

        final RecyclerView.Adapter oldAdapter = getAdapter();
        // The observer is moved off the old adapter first so its later notifications no longer
        // toggle visibility.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }
}
