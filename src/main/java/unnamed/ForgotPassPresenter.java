/*
 * Checks an e-mail address and sends a password-reset request through the repository, reporting
 * the outcome to a Callback view. The address of a request still running is saved by saveState,
 * and restoreState sends it again, so a reset survives recreation. destroy clears the callback,
 * which both reply handlers check before use, and cancels a running request.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.StringRes;

import com.talrovik.R;

/** Asks the server to send a password-reset link to an e-mail address. */
public class ForgotPassPresenter implements Presenter {
    public interface Callback extends BaseView {
        void onEmailError(@StringRes int error);

        void onPasswordReset();
    }

    private Callback callback;
    private Repository repository;
    private Repository.Cancelable request;
    /** The address of a request still running, so a restored presenter sends it again. */
    private String pendingEmail;

    public ForgotPassPresenter(Callback callback, Repository repository) {
        this.callback = callback;
        this.repository = repository;
    }

    public void requestReset(String email) {
        // Null counts as empty, and spaces around the address are trimmed before it is checked and
        // sent.
        email = email == null ? "" : email.trim();
        if (email.isEmpty()) {
            callback.onEmailError(R.string.error_field_required);
            return;
        }
        if (!RegistrationPresenter.isValidEmail(email)) {
            callback.onEmailError(R.string.error_invalid_email);
            return;
        }
        // A new request replaces a running one, so only the latest address gets a reply.
        if (request != null && request.isActive()) {
            request.cancel();
        }
        // This is set before sending and cleared by either reply, so saveState captures only a
        // request still waiting for its answer.
        pendingEmail = email;
        callback.showProgress();
        request = repository.submitForgotPassword(email, result -> {
            pendingEmail = null;
            // After destroy the callback is null, so a late reply is ignored.
            if (callback != null) {
                callback.hideProgress();
                callback.onPasswordReset();
            }
        }, (result, extras) -> {
            pendingEmail = null;
            if (callback != null) {
                callback.hideProgress();
                CallbackHelper.showError(callback, result);
            }
        });
    }

    @Override
    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putString("mPendingEmail", pendingEmail);
        return state;
    }

    @Override
    public boolean restoreState(Bundle state) {
        // A null state gives false; a state with nothing pending still gives true.
        if (state == null) {
            return false;
        }
        if (state.getString("mPendingEmail") != null) {
            // The resend repeats the checks and shows progress on the new callback.
            requestReset(state.getString("mPendingEmail"));
        }
        return true;
    }

    @Override
    public void destroy() {
        callback = null;
        if (request != null && request.isActive()) {
            request.cancel();
        }
    }
}
