package unnamed;

import android.widget.TextView;

import androidx.core.util.Consumer;

/** Checks of form fields that put the error on the field itself. */
public final class FormValidator {
    private FormValidator() {
    }

    /**
     * A blank field gets the error and gives false; otherwise its trimmed text goes to the setter
     * and the field's error is cleared.
     */
    public static boolean validateRequired(TextView field, String error, Consumer<String> setter) {
        String value = field.getText().toString().trim();
        if (value.isEmpty()) {
            field.setError(error);
            return false;
        }
        field.setError(null);
        setter.accept(value);
        return true;
    }
}
