/*
 * Checks a new password locally, then sends it through Repository.updateNewPassword and reports
 * the result to the Callback view. The password in flight is kept in pendingPassword so that
 * saveState can store it and restoreState can send it again after the screen is recreated; both
 * response handlers clear it. destroy drops the callback, so late responses change nothing on
 * screen, and it cancels a running request.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.StringRes;

import com.talrovik.R;

/** Sets a new password for the signed-in user. */
public class ChangePassPresenter implements Presenter {
    public interface Callback extends BaseView {
        void onPasswordError(@StringRes int error);

        /** The password was changed: leave the screen. */
        void onNavigateBack();
    }

    private Callback callback;
    private Repository repository;
    private UserProfile userModel;
    private Repository.Cancelable request;
    private String pendingPassword;

    public ChangePassPresenter(Callback callback, Repository repository) {
        this(callback, repository, null);
    }

    /**
     * The two-argument constructor leaves userModel null until setUserModel or restoreState sets
     * it.
     */
    public ChangePassPresenter(Callback callback, Repository repository, UserProfile userModel) {
        this.callback = callback;
        this.repository = repository;
        this.userModel = userModel;
    }

    /** The same rule as for registration: letters and digits, with an upper, a lower and a digit, 6 or more. */
    public static boolean isPasswordValid(String password) {
        return RegistrationPresenter.isValidPassword(password);
    }

    public void setUserModel(UserProfile userModel) {
        this.userModel = userModel;
    }

    public void changePassword(String newPassword) {
        // An invalid password is reported on the form and no request is made.
        if (!isPasswordValid(newPassword)) {
            callback.onPasswordError(R.string.error_invalid_password);
            return;
        }
        // Only one request runs at a time: a new submit cancels one that is still running.
        if (request != null && request.isActive()) {
            request.cancel();
        }
        pendingPassword = newPassword;
        callback.showProgress();
        request = repository.updateNewPassword(userModel, newPassword, result -> {
            pendingPassword = null;
            // destroy may have cleared the callback before the response arrives.
            if (callback != null) {
                callback.hideProgress();
                callback.onNavigateBack();
            }
        }, (result, extras) -> {
            pendingPassword = null;
            if (callback != null) {
                callback.hideProgress();
                CallbackHelper.showError(callback, result);
            }
        });
    }

    @Override
    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putParcelable("mUserModel", userModel);
        state.putString("mPendingPassword", pendingPassword);
        return state;
    }

    @Override
    public boolean restoreState(Bundle state) {
        if (state == null) {
            return false;
        }
        userModel = state.getParcelable("mUserModel");
        // A password that was still pending when the state was saved is submitted again, which
        // also shows progress on the new view.
        if (state.getString("mPendingPassword") != null) {
            changePassword(state.getString("mPendingPassword"));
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
