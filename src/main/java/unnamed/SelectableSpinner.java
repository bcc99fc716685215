package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner that also reports choosing the item already selected (a plain Spinner stays silent
 * then), so picking the current entry again still reaches the listener.
 */
public class SelectableSpinner extends AppCompatSpinner {

    public SelectableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position);
        if (same) reselect(position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (same) reselect(position);
    }

    private void reselect(int position) {
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener != null && position >= 0) {
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
