package unnamed;

import android.text.TextWatcher;

/** A TextWatcher whose implementers need only afterTextChanged. */
public interface TextWatcherHost extends TextWatcher {
    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
