/*
 * Builds a child-request form with three inputs (daycare code, child name and a relation picker)
 * and gives the caller their values, field errors and one change callback. Edits in any of the
 * three fields, and picks in the relation list, all reach the single ChangeListener through a
 * shared text watcher and an item-click handler. The daycare code can also be filled by a QR scan:
 * its end icon launches a capture activity, and the host activity must pass the result back
 * through handleQrResult. The view saves its children's state itself, inside SavedState, instead
 * of letting them save by id.
 */
package com.talrovik.presentation.ui.requestchild.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.quadatec.adamlib.widget.textview.MaterialEditText;
import ca.quadatec.adamlib.widget.textview.SpinnerAutoCompleteEditText;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.talrovik.R;
import com.talrovik.presentation.ui.requestchild.QRCaptureActivity;

import unnamed.ChildInfoTextWatcher;
import unnamed.ChildRequestContract;
import unnamed.RelationAdapter;
import unnamed.Barcode;

public class ChildInfoView extends LinearLayout implements ChildRequestContract.FormView {

    /**
     * These fields stay null when the view is inflated in a layout editor, because initViews
     * returns before looking them up. The getters below fall back to empty values in that case,
     * but the error and state methods expect the fields to be set.
     */
    public MaterialEditText daycareCodeEdit;

    public MaterialEditText childNameEdit;

    public SpinnerAutoCompleteEditText relationEdit;

    /**
     * Set through setOnChangeListener. While it is null, edits are not reported.
     */
    public ChangeListener changeListener;

    public ChildInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    /**
     * Returns the raw, untrimmed text, or an empty string when the field was never looked up.
     */
    public String getChildName() {
        return childNameEdit != null ? childNameEdit.getText().toString() : "";
    }

    public void setOnChangeListener(ChangeListener listener) {
        changeListener = listener;
    }

    public String getDaycareCode() {
        return daycareCodeEdit != null ? daycareCodeEdit.getText().toString() : "";
    }

    /**
     * Returns the position reported by the relation field, or 0 when the field was never looked
     * up, so 0 also covers the no-field case.
     */
    public int getRelation() {
        return relationEdit != null ? relationEdit.getPosition() : 0;
    }

    @Override
    public void showDaycareCodeError(int stringResId) {
        // The message comes from a string resource, and focus then moves to the field so the user
        // lands on it.
        daycareCodeEdit.setError(getContext().getString(stringResId));
        daycareCodeEdit.requestFocus();
    }

    @Override
    public void showChildNameError(int stringResId) {
        childNameEdit.setError(getContext().getString(stringResId));
        childNameEdit.requestFocus();
    }

    /** A request the server refused: its error goes on the daycare code. */
    public void showRequestError(int stringResId) {
        showDaycareCodeError(stringResId);
    }

    /** Missing input: the error goes on the first empty field. */
    public void showInputError(int stringResId) {
        // Trimming makes whitespace count as empty. With code "  " and name "Sam", the error goes
        // on the daycare code. With code "A1", the error goes on the child name whatever the name
        // holds.
        if (getDaycareCode().trim().isEmpty()) {
            showDaycareCodeError(stringResId);
        } else {
            showChildNameError(stringResId);
        }
    }

    public void clearErrors() {
        // Passing null removes each field's error indicator.
        daycareCodeEdit.setError(null);
        childNameEdit.setError(null);
    }

    @Override
    public void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Freezing only this view keeps the children from writing their own states into the shared
        // container under their layout ids, where several instances of this view would clash.
        // onSaveInstanceState stores those states inside SavedState instead.
        this.dispatchFreezeSelfOnly(container);
    }

    @Override
    public void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Mirrors the save side: the children are restored from SavedState in
        // onRestoreInstanceState, not from the container.
        this.dispatchThawSelfOnly(container);
    }

    /**
     * Called once from the constructor, after super. It inflates the layout into this
     * LinearLayout, then wires the fields.
     */
    public void initViews(Context context) {
        inflate(context, R.layout.view_childrequestinfo, this);

        // In the layout editor only the inflated layout is shown: no adapter or listeners are
        // attached and every field stays null.
        if(isInEditMode()) {
            return;
        }

        daycareCodeEdit = (MaterialEditText) findViewById(R.id.view_childrequestinfo_edittext_daycarecode);
        // Must run before the end-icon listener below, which reads daycareCodeEdit.inputLayout.
        daycareCodeEdit.setInputLayout(MaterialEditText.findInputLayout(daycareCodeEdit));

        childNameEdit = (MaterialEditText) findViewById(R.id.view_childrequestinfo_edittext_childname);

        relationEdit = (SpinnerAutoCompleteEditText) findViewById(R.id.view_childrequestinfo_edittext_relation);
        RelationAdapter relationAdapter = new RelationAdapter(context);
        relationEdit.setAdapter(relationAdapter);
        // Setting this listener replaces the item-click handling, so the click is first forwarded
        // to the field's own onItemClick. That lets its handling of the pick run before the change
        // listener is told.
        relationEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                relationEdit.onItemClick(parent, view, position, id);
                if (getChangeListener() != null) {
                    getChangeListener().onChanged();
                }
            }
        });

        daycareCodeEdit.inputLayout.setEndIconOnClickListener(v -> startQrCapture(v));

        // One watcher serves all three fields, so a change to any of them leads to the same
        // onChanged call.
        ChildInfoTextWatcher textWatcher = new ChildInfoTextWatcher(this);
        daycareCodeEdit.addTextChangedListener(textWatcher);
        childNameEdit.addTextChangedListener(textWatcher);
        relationEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Assumes the view's context is an Activity. The scan result arrives in that activity's
     * onActivityResult with request code 9001, which must match the check in handleQrResult.
     */
    private void startQrCapture(View v) {
        ((Activity)getContext()).startActivityForResult(
            QRCaptureActivity.createIntent(getContext()), 9001);
    }

    /**
     * Returns true whenever the request code is 9001, whether or not the scan succeeded, so the
     * caller knows the result was consumed. Other codes return false and change nothing.
     */
    public boolean handleQrResult(int requestCode, int resultCode, Intent data) {

        boolean handled = false;

        if (requestCode == 9001) {
            handled = true;
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    Barcode barcode = data.getParcelableExtra("Barcode");
                    Log.d("BARCODE", barcode.displayValue);
                    // On success the barcode's display value replaces the daycare code text.
                    this.daycareCodeEdit.setText(barcode.displayValue);
                } else {
                    Log.e("BARCODE", "No value.");
                }
            } else {
                // On a failed scan the status code is turned into its name for the log, and the
                // field shows an error instead of a new value.
                Log.e("BARCODE",
                    String.format(getContext().getString(R.string.barcode_error),
                        CommonStatusCodes.getStatusCodeString(resultCode)));

                daycareCodeEdit.setError("Error scanning QR code.");
            }
        }

        return handled;
    }

    private ChangeListener getChangeListener() {
        return changeListener;
    }

    /**
     * Static entry point for reporting an edit on a given view. Only the listener's onChanged is
     * called; the Editable is not passed on.
     */
    public static void dispatchTextChanged(ChildInfoView view, Editable editable) {
        view.notifyChangeListener(editable);
    }

    private void notifyChangeListener(Editable s) {
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }


    @Override
    public Parcelable onSaveInstanceState() {
        // Bundles the three children's states with the superclass state, since
        // dispatchSaveInstanceState stops the children from saving on their own.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState,
                this.daycareCodeEdit.onSaveInstanceState(),
                this.childNameEdit.onSaveInstanceState(),
                this.relationEdit.onSaveInstanceState());
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above.
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.daycareCodeEdit.onRestoreInstanceState(savedState.daycareCodeState);
        this.childNameEdit.onRestoreInstanceState(savedState.childNameState);
        this.relationEdit.onRestoreInstanceState(savedState.relationState);
    }


    /**
     * Carries one saved state for each child field alongside the superclass state.
     */
    public static class SavedState extends BaseSavedState {
        public final Parcelable daycareCodeState;
        public final Parcelable childNameState;
        public final Parcelable relationState;

        /**
         * Constructor called from {@link ChildInfoView#onSaveInstanceState()}
         */
        public SavedState(Parcelable superState, Parcelable daycareCodeState, Parcelable childNameState, Parcelable relationState) {
            super(superState);
            this.daycareCodeState = daycareCodeState;
            this.childNameState = childNameState;
            this.relationState = relationState;
        }

        public SavedState(Parcel in) {
            // Reads in the same order writeToParcel writes: daycare code, child name, relation.
            // Changing one order without the other would swap field states. The
            // TextView.SavedState class loader is used to recreate each child state.
            super(in);
            daycareCodeState = in.readParcelable(TextView.SavedState.class.getClassLoader());
            childNameState = in.readParcelable(TextView.SavedState.class.getClassLoader());
            relationState = in.readParcelable(TextView.SavedState.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeParcelable(daycareCodeState, flags);
            dest.writeParcelable(childNameState, flags);
            dest.writeParcelable(relationState, flags);
        }

        /**
         * Required by Parcelable so the framework can recreate SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public interface ChangeListener {
        /**
         * A single callback with no arguments, so listeners must read the values back through the
         * getters.
         */
        void onChanged();
    }
}
