package unnamed;

import androidx.annotation.StringRes;

/**
 * What a presenter asks of the screen it drives: progress, errors and logout. Activities, fragments
 * and presenter views all implement it.
 */
public interface BaseView {
    void showProgress();

    void hideProgress();

    void showError(@StringRes int messageRes);

    void showError(String message);

    void logout();

    default void setLoading(boolean loading) {
        CallbackHelper.setLoading(this, loading);
    }

    default void showErrorMessage(String message) {
        CallbackHelper.showErrorMessage(this, message);
    }

    /** Shows the message of an ErrorCode given by its code. */
    default void showErrorCode(int code) {
        CallbackHelper.showErrorCode(this, code);
    }

    /** Whether a sign-in should keep the session (the "stay signed in" choice). */
    default boolean isSilent() {
        return false;
    }
}
