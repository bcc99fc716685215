/*
 * Keeps a checked flag and adds state_checked to the drawable state while the flag is set, so a
 * state-list drawable can show its checked image.
 */
package ca.quadatec.adamlib.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button with a checked state; the drawable's state list shows it (state_checked).
 */
public class ToggleImageButton extends AppCompatImageButton {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        // The drawable state is rebuilt only when the value actually changes.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested because mergeDrawableStates writes into the array's free
        // space; without it the checked state would have no room.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
