package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;

import ca.quadatec.adamlib.regionpicker.widget.LabeledTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field whose value is picked from a list of regions: a tap opens the list, the chosen
 * region's label becomes the text.
 */
public class RegionPickerView<M extends Labeled> extends LabeledTextView<M> {
    public interface OnOptionSelectedListener {
        void onOptionSelected(RegionPickerView<?> view, Labeled option);
    }

    private OptionAdapter adapter;
    private int labelRes;
    private int defaultTextRes = android.R.string.cancel;
    private final List<OnOptionSelectedListener> listeners = new ArrayList<>();

    public RegionPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(view -> showPicker());
    }

    public void setOptionRecyclerAdapter(OptionAdapter adapter) {
        this.adapter = adapter;
    }

    /** labelRes names the field (hint and list title); defaultTextRes is the list's dismiss button. */
    public void setTextResources(int labelRes, int defaultTextRes) {
        this.labelRes = labelRes;
        this.defaultTextRes = defaultTextRes;
        if (labelRes != 0) {
            setHint(labelRes);
        }
    }

    public void addOnOptionSelectedListener(OnOptionSelectedListener listener) {
        listeners.add(listener);
    }

    public void showPicker() {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setAdapter(adapter, (dialog, which) -> selectOption(adapter.getModel(which)))
                .setNegativeButton(defaultTextRes, null);
        if (labelRes != 0) {
            builder.setTitle(labelRes);
        }
        builder.show();
    }

    /** Shows the option (null clears the field) and tells the listeners. */
    public void selectOption(Labeled option) {
        if (option == null) {
            model = null;
            setText("");
        } else {
            bind(option);
        }
        setError(null);
        for (OnOptionSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onOptionSelected(this, option);
        }
    }
}
