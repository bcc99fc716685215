/*
 * Presenter for Google sign-in. launchSignInIntent opens the sign-in screen with request code
 * 9009, and onActivityResult passes the returned Intent to handleSignInResult, which sends the
 * account's email and ID token to startSignIn. startSignIn asks the repository to log in; the
 * outcome arrives in onAuthResult on success or in onFailure on error, and both reset state to 0
 * and hide progress on an attached view. state, email and idToken are saved to a Bundle so that
 * restoreState can re-issue a request that was interrupted.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GoogleSignInHelper implements Presenter, Repository.ErrorCallback, GoogleApiClient.OnConnectionFailedListener {
    public final GoogleSignInClient signInClient;
    /**
     * May be null; every view call is guarded, and destroy sets it to null.
     */
    public SignInView view;
    /**
     * destroy sets this to null, and startSignIn requires it to be non-null.
     */
    public Repository authHelper;
    /**
     * 1 while a login request is in flight and 0 otherwise; it is saved and restored under
     * "mStatus".
     */
    public int state;
    public String email;
    public String idToken;
    /**
     * At most one request is kept active: an active one is cancelled before a new one starts, on
     * failure, and on destroy.
     */
    public Repository.Cancelable pendingRequest;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public GoogleSignInHelper(SignInView view, Repository signInController, GoogleSignInClient mGoogleSignInClient) {
        Intrinsics.checkNotNullParameter(mGoogleSignInClient, "mGoogleSignInClient");
        this.view = view;
        this.authHelper = signInController;
        this.signInClient = mGoogleSignInClient;
        this.state = 0;
    }

    @Override
    public void onError(Throwable error) {
        Repository.ErrorCallback.super.onError(error);
    }

    @Override
    public void onFailure(ApiResult serverResponse, Object... params) {
        Intrinsics.checkNotNullParameter(serverResponse, "serverResponse");
        Intrinsics.checkNotNullParameter(params, "params");
        this.state = 0;
        if (this.pendingRequest != null) {
            Repository.Cancelable request = this.pendingRequest;
            Intrinsics.checkNotNull(request);
            if(request.isActive()) {
                Repository.Cancelable activeRequest = this.pendingRequest;
                Intrinsics.checkNotNull(activeRequest);
                activeRequest.cancel();
            }
        }
        if(this.view != null) {
            BaseView baseView = this.view;
            Intrinsics.checkNotNull(baseView);
            baseView.hideProgress();
            if(serverResponse.getErrorCode() == ErrorCode.UNDEF && serverResponse.hasMessage()) {
                BaseView messageView = this.view;
                Intrinsics.checkNotNull(messageView);
                messageView.showError(serverResponse.getMessage());
            }
            else {
                BaseView codeView = this.view;
                Intrinsics.checkNotNull(codeView);
                codeView.showErrorCode(serverResponse.getErrorCode().getCode());
            }
        }
    }

    public final void startSignIn(String email, String idToken) {
        // state, email and token are set before the request starts, so a saveState call during the
        // request captures what a restart needs.
        this.state = 1;
        this.email = email;
        this.idToken = idToken;
        if(this.view != null) {
            BaseView baseView = this.view;
            Intrinsics.checkNotNull(baseView);
            baseView.showProgress();
        }
        if(this.pendingRequest != null) {
            Repository.Cancelable request = this.pendingRequest;
            Intrinsics.checkNotNull(request);
            if(request.isActive()) {
                Repository.Cancelable activeRequest = this.pendingRequest;
                Intrinsics.checkNotNull(activeRequest);
                activeRequest.cancel();
            }
        }
        Repository helper = this.authHelper;
        // Throws if startSignIn is called after destroy, because destroy clears authHelper.
        Intrinsics.checkNotNull(helper);
        // silent comes from the view and is false when no view is attached.
        boolean silent = this.view == null ? false : this.view.isSilent();
        this.pendingRequest = helper.attemptGoogleLogin(email, idToken, silent, result -> GoogleSignInHelper.onAuthResult(this, result), this);
    }

    /**
     * Static entry point that the login lambda calls with the helper. State returns to 0 even when
     * the view is detached, but in that case the result is dropped.
     */
    public static final void onAuthResult(GoogleSignInHelper helper, SessionModel result) {
        Intrinsics.checkNotNullParameter(helper, "this$0");
        helper.state = 0;
        if(helper.view == null) {
            return;
        }

        BaseView baseView = helper.view;
        Intrinsics.checkNotNull(baseView);
        baseView.hideProgress();
        SignInView signInView = helper.view;
        Intrinsics.checkNotNull(signInView);
        signInView.onResult(result);
    }

    @Override  // unnamed.Presenter
    public void destroy() {
        // Clearing the view first means a late onAuthResult or onFailure skips all UI work.
        this.view = null;
        this.authHelper = null;
        if(this.pendingRequest != null) {
            Repository.Cancelable request = this.pendingRequest;
            Intrinsics.checkNotNull(request);
            if(request.isActive()) {
                Repository.Cancelable activeRequest = this.pendingRequest;
                Intrinsics.checkNotNull(activeRequest);
                activeRequest.cancel();
            }
        }
    }

    @Override  // unnamed.Presenter
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        // These keys must match the ones restoreState reads.
        bundle.putInt("mStatus", this.state);
        bundle.putString("mStatusEmail", this.email);
        bundle.putString("mStatusUserIdToken", this.idToken);
        return bundle;
    }

    @Override  // unnamed.Presenter
    public boolean restoreState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        this.state = bundle.getInt("mStatus", 0);
        int savedState = this.state;
        // State 1 with both keys present restarts the sign-in with the saved values, which shows
        // progress again. State 1 with a key missing falls back to 0 without hiding progress, and
        // state 0 hides progress. Any other value is kept with no further action, and the method
        // returns true in every case.
        if(savedState != 0) {
            if(savedState == 1) {
                if(!bundle.containsKey("mStatusEmail") || !bundle.containsKey("mStatusUserIdToken")) {
                    this.state = 0;
                }
                else {
                    String savedEmail = bundle.getString("mStatusEmail", "");
                    String savedIdToken = bundle.getString("mStatusUserIdToken", "");
                    this.startSignIn(savedEmail, savedIdToken);
                }
            }
        }
        else if(this.view != null) {
            BaseView baseView = this.view;
            Intrinsics.checkNotNull(baseView);
            baseView.hideProgress();
        }

        return true;
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9009 is the request code used by launchSignInIntent
        if(requestCode != 9009) {
            return;
        }

        GoogleSignInApi parser = Auth.GoogleSignInApi;
        // For request code 9009, data must be non-null or checkNotNull throws.
        Intrinsics.checkNotNull(data);
        this.handleSignInResult(parser.getSignInResultFromIntent(data));
    }

    public final void handleSignInResult(GoogleSignInResult result) {
        Intrinsics.checkNotNull(result);
        Status resultStatus = result.getStatus();
        Intrinsics.checkNotNullExpressionValue(resultStatus, "result!!.status");
        if(!resultStatus.isSuccess()) {
            // A failed status is reported only when not cancelled and the code is not
            // SIGN_IN_CANCELLED; otherwise it is dropped silently.
            if(!resultStatus.isCanceled() && resultStatus.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                this.notifyFailure(ErrorCode.GOOGLE_FAIL);
            }

            return;
        }

        GoogleSignInAccount account = result.getSignInAccount();
        // A success status that has no account is still reported as GOOGLE_FAIL.
        if(account == null) {
            this.notifyFailure(ErrorCode.GOOGLE_FAIL);
        }
        else {
            this.startSignIn(account.getEmail(), account.getIdToken());
        }
    }

    /**
     * Passes the error code on to onError.
     */
    public void notifyFailure(ErrorCode errorCode) {
        onError(errorCode);
    }

    public final void launchSignInIntent(FragmentActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent signInIntent = this.signInClient.getSignInIntent();
        context.startActivityForResult(signInIntent, 9009);
    }

    @Override  // GoogleApiClient.OnConnectionFailedListener
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Intrinsics.checkNotNullParameter(connectionResult, "connectionResult");
        this.notifyFailure(ErrorCode.GOOGLE_FAIL);
    }

    /** The screen a Google sign-in reports to. */
    public interface SignInView extends BaseView {
        void onResult(SessionModel session);
    }
}
