/*
 * Spinner of Child items that keeps AppContainer's selected child id in step with the UI. Each
 * time an adapter is set or state is restored, it selects the item whose id matches the stored one
 * and hides itself when there is at most one item. Every selection writes the chosen child's id
 * back to AppContainer. The caller's listener is wrapped, and while onlyUserSelections is true it
 * fires only after a touch or click has set userTouched, which is then cleared.
 */
package com.talrovik.presentation.ui.children;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import unnamed.AppContainer;
import unnamed.Child;
import unnamed.SelectableSpinner;

public class ChildrenSpinner extends SelectableSpinner {
    public boolean onlyUserSelections = true;
    public boolean userTouched = false;

    public ChildrenSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void hideIfEmpty(Adapter adapter) {
        // A null adapter or a single child leaves nothing to choose, so the spinner is hidden;
        // nothing in this class makes it visible again.
        if (adapter == null || adapter.getCount() <= 1)
            setVisibility(GONE);
    }

    public final void selectCurrentChild(Adapter adapter) {
        if (adapter == null)
            return;

        int childId = AppContainer.get(getContext()).getSelectedChildId();
        // Returning here when the matching child is already selected avoids another setSelection
        // and another listener callback.
        if (getSelectedItem() != null && ((Child) getSelectedItem()).getId() == childId)
            return;

        for (int i = 0; i < adapter.getCount(); i++)
            if (getItemAtPosition(i) instanceof Child && ((Child) adapter.getItem(i)).getId() == childId) {
                setSelection(i);
                break;
            }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Passing the current listener back through the override installs the wrapper even when no
        // listener was set, so AppContainer is updated on every selection.
        setOnItemSelectedListener(getOnItemSelectedListener());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        if (isInEditMode())
            return;

        selectCurrentChild(getAdapter());
        hideIfEmpty(getAdapter());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Marks the next selection as user-made, which lets the wrapped listener reach its
        // delegate.
        userTouched = true;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        userTouched = true;
        return super.performClick();
    }

    @Override
    public void setEmptyView(View emptyView) {
        super.setEmptyView(emptyView);

        if (isInEditMode())
            return;

        hideIfEmpty(getAdapter());
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener delegate) {
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // AppContainer is updated before the gate, so selections made in code (for example
                // by selectCurrentChild) are recorded too.
                AppContainer.get(getContext()).setSelectedChildId(((Child) getItemAtPosition(position)).getId());
                // For example, selectCurrentChild calling setSelection with userTouched still
                // false updates the stored id but does not call the delegate.
                if (!onlyUserSelections || userTouched) {
                    if (delegate != null)
                        delegate.onItemSelected(parent, view, position, id);

                    // The flag is cleared only after a delivered selection, so each touch lets
                    // exactly one selection through.
                    userTouched = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (delegate != null)
                    delegate.onNothingSelected(parent);
            }
        });
    }

    public void setOnlyUserSelections(boolean onlyUserSelections) {
        this.onlyUserSelections = onlyUserSelections;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        if (isInEditMode())
            return;

        // Selection runs before hiding, so the stored child is chosen even when the spinner ends
        // up hidden.
        selectCurrentChild(adapter);
        hideIfEmpty(adapter);
    }
}
