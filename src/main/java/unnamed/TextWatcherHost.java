package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher whose implementers only need the callbacks they use. */
public interface TextWatcherHost extends TextWatcher {
    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    default void afterTextChanged(Editable s) {
    }
}
