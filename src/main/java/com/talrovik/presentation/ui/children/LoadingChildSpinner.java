/*
 * FrameLayout that shows either a ChildrenSpinner or a progress bar, never both, and records which
 * one in the loading flag. showSpinner and showProgress always set the flag and the two
 * visibilities together. The flag is written into a SavedState parcel on save and read back on
 * restore, which then calls the matching show method.
 */
package com.talrovik.presentation.ui.children;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talrovik.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LoadingChildSpinner extends FrameLayout {
    public ChildrenSpinner childSpinner;
    public MaterialProgressBar progressBar;
    /**
     * True while the progress bar is shown; this flag is the only state kept across instance-state
     * saves.
     */
    public boolean loading = false;

    public LoadingChildSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingChildSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.view_childspinner, this);

        childSpinner = (ChildrenSpinner) findViewById(R.id.view_childspinner_spinner);
        progressBar = (MaterialProgressBar) findViewById(R.id.view_childspinner_progressbar);

        // In the layout editor the visibilities from the layout file are left as they are.
        if (isInEditMode())
            return;

        showSpinner();
    }

    public void showSpinner() {
        loading = false;
        // The null checks let the show methods run even when the layout lacks either view.
        if (progressBar != null)
            progressBar.setVisibility(GONE);

        if (childSpinner != null)
            childSpinner.setVisibility(VISIBLE);
    }

    public void showProgress() {
        loading = true;
        if (progressBar != null)
            progressBar.setVisibility(VISIBLE);

        if (childSpinner != null)
            childSpinner.setVisibility(GONE);
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState below; the superclass receives
        // only the unwrapped state.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        loading = savedState.loading;

        if (loading)
            showProgress();
        else
            showSpinner();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, loading);
    }

    /**
     * Parcelable wrapper that carries the loading flag alongside the FrameLayout's own saved
     * state.
     */
    public static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public final boolean loading;

        public SavedState(Parcelable superState, boolean loading) {
            super(superState);
            this.loading = loading;
        }

        public SavedState(Parcel in) {
            super(in);
            // Reads the superclass fields first and then the int written in writeToParcel, so 1
            // becomes true and anything else false.
            this.loading = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the superclass data, in the same order that the Parcel constructor
            // reads it.
            out.writeInt(loading ? 1 : 0);
        }
    }


}
