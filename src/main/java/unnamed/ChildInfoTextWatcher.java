package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrovik.presentation.ui.requestchild.views.ChildInfoView;

/**
 * The one watcher of a ChildInfoView's fields: every finished edit is reported to the view.
 */
public class ChildInfoTextWatcher implements TextWatcher {
    public final ChildInfoView view;

    public ChildInfoTextWatcher(ChildInfoView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ChildInfoView.dispatchTextChanged(view, s);
    }
}
