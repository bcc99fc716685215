/*
 * Drives e-mail verification and password-reset-login requests for a VerificationView. Each start
 * method strips the id, cancels any active request of the same kind, shows progress and issues a
 * request through the repository. That request's success lambda or failure callback clears the
 * pending id and updates the view. saveState stores the pending ids and restoreState replays them,
 * so a request still pending when state was saved starts again. destroy drops the view and
 * repository and cancels active requests, and the result handlers check the view for null.
 */
package unnamed;

import android.os.Bundle;

public class VerificationPresenter implements Presenter {
    /**
     * Each id is non-null only while a request of that kind is pending, and the handlers reset it
     * to null.
     */
    public String emailVerificationId, passwordResetId;
    public VerificationView view;
    public Repository auth;
    public Repository.Cancelable emailRequest, resetRequest;
    public VerificationPresenter(VerificationView view, Repository auth) {
        this.view = view; this.auth = auth;
        emailRequest = null; resetRequest = null;
    }

    @Override
    public boolean restoreState(Bundle savedInstanceState) {
        // This returns false when there is no saved state, and true otherwise, even if neither id
        // was saved.
        if (savedInstanceState == null) return false;

        emailVerificationId = savedInstanceState.getString("mEmailVerificationId");
        // The saved id is already stripped, and it passes through the start method's stripping
        // again.
        if (emailVerificationId != null) startEmailVerification(emailVerificationId);

        passwordResetId = savedInstanceState.getString("mPasswordResetId");
        if (passwordResetId != null) startPasswordReset(passwordResetId);
        return true;
    }

    @Override
    public void destroy() {
        // Handlers that arrive after this see a null view and only clear their id.
        view = null; auth = null;
        if (emailRequest != null && emailRequest.isActive()) emailRequest.cancel();
        if (resetRequest != null && resetRequest.isActive()) resetRequest.cancel();
    }

    @Override
    public Bundle saveState() {
        Bundle out = new Bundle();
        out.putString("mEmailVerificationId", emailVerificationId);
        out.putString("mPasswordResetId", passwordResetId);
        return out;
    }

    public void startEmailVerification(String id) {
        // drop everything up to and including "id" and the character after it
        int start = id.indexOf("id=");
        // Only the first "id=" counts. For example, in "x?id=ABC" it sits at index 2, so the id
        // becomes "ABC". An id without "id=", as a link's id parameter gives it, is kept whole.
        if (start >= 0) id = id.substring(start+3);

        // Only the newest request is kept in emailRequest, and an active older one is cancelled
        // first.
        if (emailRequest != null && emailRequest.isActive()) emailRequest.cancel();
        if (view != null) view.showProgress();
        emailVerificationId = id;
        // The failure side uses a static nested callback that holds the presenter and calls back
        // through forwardEmailFailure.
        emailRequest = auth.verifyEmailById(id, result -> handleEmailSuccess(result), new EmailFailureCallback(this));
    }

    public void startPasswordReset(String id) {
        // drop everything up to and including "id" and the character after it
        int start = id.indexOf("id=");
        // This is the same stripping as in startEmailVerification. For example, "reset?id=XYZ" has
        // "id=" at index 6, so the id becomes "XYZ".
        if (start >= 0) id = id.substring(start+3);

        if (resetRequest != null && resetRequest.isActive()) resetRequest.cancel();
        if (view != null) view.showProgress();
        passwordResetId = id;
        // On success this request delivers a SessionModel, unlike the email request, which
        // delivers an ApiResult.
        resetRequest = auth.attemptPasswordResetLogin(id, result -> handleResetSuccess(result), new ResetFailureCallback(this));
    }

    private void handleEmailSuccess(ApiResult result) {
        emailVerificationId = null;
        if (view != null) {
            view.hideProgress();
            view.onEmailVerified();
        }
    }

    private void handleEmailFailure(ApiResult result, Object[] error) {
        emailVerificationId = null;
        if (view != null) {
            view.hideProgress();
            view.showError(result.getError().getMessage());
        }
    }

    private void handleResetSuccess(SessionModel result) {
        passwordResetId = null;
        if (view != null) {
            view.hideProgress();
            view.onPasswordResetSent();
        }
    }

    private void handleResetFailure(ApiResult result, Object[] error) {
        passwordResetId = null;
        if (view != null) {
            view.hideProgress();
            view.showError(result.getError().getMessage());
        }
    }

    public interface VerificationView extends BaseView {
        void onPasswordResetSent();
        void onEmailVerified();
    }

    /**
     * The class is static, so the callback holds only its explicit presenter reference. It reaches
     * the private handler through forwardEmailFailure.
     */
    private static class EmailFailureCallback implements Repository.ErrorCallback {
        private final VerificationPresenter presenter;

        EmailFailureCallback(VerificationPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onFailure(ApiResult result, Object[] info) {
            forwardEmailFailure(presenter, result, info);
        }
    }
    private static class ResetFailureCallback implements Repository.ErrorCallback {
        private final VerificationPresenter presenter;

        ResetFailureCallback(VerificationPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onFailure(ApiResult result, Object[] info) {
            forwardResetFailure(presenter, result, info);
        }
    }
    /**
     * These public static bridges let the nested callbacks call the private failure handlers.
     */
    public static void forwardEmailFailure(VerificationPresenter p, ApiResult result, Object[] info) {
        p.handleEmailFailure(result, info);
    }
    public static void forwardResetFailure(VerificationPresenter p, ApiResult result, Object[] info) {
        p.handleResetFailure(result, info);
    }
}
