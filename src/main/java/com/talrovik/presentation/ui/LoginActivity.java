/*
 * Runs the sign-in screen and what follows it. onCreate wires the form and Google buttons and
 * restores the helpers' state, then either starts queued verify or reset links or tries the saved
 * token. The credential and token paths end in onResult, which also serves as an interface
 * callback; it shows the unverified e-mail dialog, the terms dialog or the dashboard. Network
 * calls share the single request field, which cancelRequest clears before each new call and on
 * destroy. GoogleSignInHelper and VerificationPresenter report back through the view callbacks
 * this activity implements, and their state is kept across recreation in the saved bundle.
 */
package com.talrovik.presentation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.talrovik.R;
import com.talrovik.core.CoreApplication;
import com.talrovik.presentation.ui.registration.RegistrationActivity;
import com.talrovik.presentation.ui.user.password.ChangePassActivity;
import com.talrovik.presentation.ui.user.password.ForgotPassActivity;

import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.CallbackHelper;
import unnamed.DaycareService;
import unnamed.ErrorCode;
import unnamed.GoogleSignInHelper;
import unnamed.Repository;
import unnamed.SessionModel;
import unnamed.ScreenHost;
import unnamed.UnverifiedEmailDialog;
import unnamed.UserProfile;
import unnamed.VerificationPresenter;

/**
 * The launcher: signs in by the saved session, by e-mail and password or by Google, runs the
 * verify-e-mail and password-reset links, and leads to the dashboard once the e-mail is verified
 * and the terms are accepted.
 */
public class LoginActivity extends BaseActivity implements GoogleSignInHelper.SignInView,
        VerificationPresenter.VerificationView, ScreenHost.Callback {

    public EditText emailEdit;
    public EditText passwordEdit;
    public GoogleSignInHelper googleSignIn;
    public VerificationPresenter verification;
    public Repository.Cancelable request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailEdit = findViewById(R.id.act_login_edittext_email);
        passwordEdit = findViewById(R.id.act_login_edittext_password);
        findViewById(R.id.act_login_button_signin).setOnClickListener(view -> attemptLogin());
        // googleSignIn is created further down, but a click can only run after onCreate returns,
        // so the field is set by then.
        findViewById(R.id.act_login_button_google).setOnClickListener(view -> googleSignIn.launchSignInIntent(this));
        findViewById(R.id.act_login_button_register).setOnClickListener(view -> startActivity(RegistrationActivity.createIntent(this)));
        findViewById(R.id.act_login_button_forgot).setOnClickListener(view -> startActivity(ForgotPassActivity.createIntent(this)));
        setProgressView(findViewById(R.id.act_login_progressbar));

        // One service instance is shared by the Google helper, the verification presenter and the
        // login calls below.
        DaycareService service = DaycareService.getInstance(this);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignIn = new GoogleSignInHelper(this, service, GoogleSignIn.getClient(this, options));
        verification = new VerificationPresenter(this, service);

        if (savedInstanceState != null) {
            // The helpers created above start blank. Their saved state is put back so that a
            // sign-in or verification running when the activity was recreated can carry on.
            if (savedInstanceState.containsKey("mGoogleSignIn")) {
                googleSignIn.restoreState(savedInstanceState.getBundle("mGoogleSignIn"));
            }
            verification.restoreState(savedInstanceState.getBundle("mVerification"));
        }
        // A verify or reset link queues its id; a notification tap opens the dashboard, which signs in itself.
        handleIntent(getIntent());
        // The dispatch runs only on a fresh start with no queued links. An intent with the
        // EXTRAS_HANDLED action closes this screen, and any other intent tries the saved token.
        // After recreation neither runs, so a restored screen does not sign in a second time.
        if (!startPendingLinks() && savedInstanceState == null) {
            if ("com.daycarewebwatchds.EXTRAS_HANDLED".equals(getIntent().getAction())) {
                finish();
            } else {
                signInWithSavedSession();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Links that were queued while this screen was already open are started here.
        startPendingLinks();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the Google helper, which is how the sign-in intent's
        // result reaches it.
        googleSignIn.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBundle("mGoogleSignIn", googleSignIn.saveState());
        outState.putBundle("mVerification", verification.saveState());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any login or terms call still running before the helpers are released.
        cancelRequest();
        googleSignIn.destroy();
        verification.destroy();
    }

    /** Starts the e-mail verifications and password resets the deep links queued. */
    public boolean startPendingLinks() {
        CoreApplication application = getCoreApplication();
        boolean started = false;
        Object id;
        // Each queue is drained until poll gives null. Verification ids come from
        // getPendingResponses and reset ids from getPendingRequests, each cast to String. For
        // example, two queued verify ids and one reset id make three calls and return true.
        while ((id = application.getPendingResponses().poll()) != null) {
            verification.startEmailVerification((String) id);
            started = true;
        }
        while ((id = application.getPendingRequests().poll()) != null) {
            verification.startPasswordReset((String) id);
            started = true;
        }
        return started;
    }

    /** A session kept from an earlier sign-in (and not logged out) signs in again by its token. */
    public void signInWithSavedSession() {
        String token = getCoreApplication().getAuthToken();
        // A null or empty token means there is no saved session, so the form stays and no request
        // is made.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Any earlier request is cancelled first, so only one reply can reach the callbacks.
        cancelRequest();
        showProgress();
        request = DaycareService.getInstance(this).attemptTokenLogin(token,
                session -> {
                    hideProgress();
                    onResult((SessionModel) session);
                },
                (result, extras) -> {
                    hideProgress();
                    // An expired session just leaves the form; other failures are told.
                    if (result.getErrorCode() == ErrorCode.NO_INTERNET || result.getErrorCode() == ErrorCode.TIME_OUT) {
                        showErrorCode(result.getErrorCode().getCode());
                    } else {
                        getCoreApplication().clearSessionToken();
                    }
                });
    }

    public void attemptLogin() {
        hideKeyboard();
        emailEdit.setError(null);
        passwordEdit.setError(null);
        // The e-mail is trimmed, but the password is used exactly as typed.
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // The checks stop at the first empty field, marking it with an error and moving focus
        // there; the e-mail is checked before the password.
        if (email.isEmpty()) {
            emailEdit.setError(getString(R.string.error_field_required));
            emailEdit.requestFocus();
            return;
        }
        if (password.isEmpty()) {
            passwordEdit.setError(getString(R.string.error_field_required));
            passwordEdit.requestFocus();
            return;
        }
        cancelRequest();
        showProgress();
        request = DaycareService.getInstance(this).attemptCredentialLogin(email, password, isSilent(),
                session -> {
                    hideProgress();
                    onResult((SessionModel) session);
                },
                this::onLoginFailed);
    }

    private void onLoginFailed(ApiResult<Object> result, Object... extras) {
        hideProgress();
        // An unverified account gets the dialog with the e-mail from the form, trimmed as it was
        // sent. Any other error goes to the shared error display.
        if (result.getErrorCode() == ErrorCode.EMAIL_NOT_VERIFIED) {
            showUnverifiedEmailDialog(emailEdit.getText().toString().trim());
        } else {
            CallbackHelper.showError(this, result);
        }
    }

    /** Signed in (by any way): the e-mail must be verified and the terms accepted first. */
    @Override
    public void onResult(SessionModel session) {
        UserProfile user = session.getUser();
        // A session with no user profile skips both checks and goes to the dashboard. The e-mail
        // check comes before the terms check.
        if (user != null && !user.isEmailVerified()) {
            showUnverifiedEmailDialog(session.getUserName());
        } else if (user != null && !user.isTermsConsent()) {
            showTermsDialog();
        } else {
            openDashboardHome();
        }
    }

    public void showUnverifiedEmailDialog(String email) {
        UnverifiedEmailDialog dialog = new UnverifiedEmailDialog();
        Bundle arguments = new Bundle();
        // The dialog reads the address from its arguments under mEmail, so the address is kept
        // with the fragment if it is recreated.
        arguments.putString("mEmail", email);
        dialog.setArguments(arguments);
        dialog.show(getSupportFragmentManager(), "UnverifiedEmailDialog");
    }

    public void showTermsDialog() {
        // The dialog cannot be dismissed, so the user must accept or cancel. Cancel clears the
        // saved token, so the next launch does not sign in with a session that never accepted the
        // terms.
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_terms)
                .setMessage(R.string.terms_and_conditions)
                .setCancelable(false)
                .setPositiveButton(R.string.action_accept_terms, (dialog, which) -> acceptTerms())
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> getCoreApplication().clearSessionToken())
                .show();
    }

    public void acceptTerms() {
        cancelRequest();
        showProgress();
        // On success the dashboard opens directly, without going through onResult again.
        request = DaycareService.getInstance(this).acceptTermsAndConditions(
                session -> {
                    hideProgress();
                    openDashboardHome();
                },
                (result, extras) -> {
                    hideProgress();
                    CallbackHelper.showError(this, result);
                });
    }

    public void openDashboardHome() {
        startActivity(DashboardActivity.IntentFactory.createIntent(this));
        // finish removes the login screen, so pressing back on the dashboard does not return here.
        finish();
    }

    private void cancelRequest() {
        // Only a request that is still active is cancelled, but the field is cleared either way,
        // so a finished request is not held.
        if (request != null && request.isActive()) {
            request.cancel();
        }
        request = null;
    }

    @Override
    public void onEmailVerified() {
        showMessageRes(R.string.success_email_verified);
    }

    /** The reset link signed the user in: a new password is set before the dashboard. */
    @Override
    public void onPasswordResetSent() {
        // Without a session nothing happens and the user stays on this screen.
        SessionModel session = DaycareService.getInstance(this).getSession();
        if (session != null) {
            startActivity(ChangePassActivity.createIntentWithBackFlag(this, session.getUser(), true));
            finish();
        }
    }

    /** The unverified e-mail dialog closed: its session is not kept. */
    @Override
    public void onActionFinished() {
        // Clearing the token stops the next launch from signing in with the unverified account.
        getCoreApplication().clearSessionToken();
    }

    @Override
    public void showMessage(int messageRes) {
        showMessageRes(messageRes);
    }
}
