package unnamed;

import android.text.TextUtils;

import ca.quadatec.adamlib.widget.textview.MaterialEditText;

import java.util.function.Consumer;

/**
 * Checks required form fields.
 */
public final class ValidationHelper {
    private ValidationHelper() {
    }

    /**
     * An empty field (after trimming) gets the error and false. Otherwise its error is cleared,
     * the trimmed text goes to setter and the result is true. A missing field counts as valid.
     */
    public static boolean validate(MaterialEditText field, String error, Consumer<String> setter) {
        if (field == null) return true;
        String text = field.getText() != null ? field.getText().toString().trim() : "";
        if (TextUtils.isEmpty(text)) {
            field.setError(error);
            return false;
        }
        field.setError(null);
        setter.accept(text);
        return true;
    }
}
