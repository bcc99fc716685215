/*
 * Drives the sign-in screen through Robolectric the way a user would. Each test starts
 * LoginActivity in one of two ways: by the launcher intent, or by a mailed link resolved through
 * the manifest's filters. It then types and clicks on the screen's views and checks three things:
 * which activity starts next, which dialog or message shows, and what the server then holds. The
 * private helpers hold the shared steps: start and signIn open the form, waitForText and
 * waitForDialog poll until a string is on screen, and mailedLink with linkIntent turn the server's
 * latest mail into a tapped link. Whether a session was kept is read back from AppContainer's auth
 * token.
 */
package com.talrovik.presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import androidx.appcompat.app.AlertDialog;
import com.google.firebase.FirebaseApp;
import com.talrovik.AppTest;
import com.talrovik.R;
import com.talrovik.core.CoreApplication;
import com.talrovik.presentation.ui.user.password.ChangePassActivity;
import com.talrovik.stubs.google.GoogleSignInStandIn;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AppContainer;

/** Start and sign-in jobs J1-J6, J12, J13, from the launcher LoginActivity as a user runs them. */
public class SignInJobsTest extends AppTest {

    /** The launcher activity, as Android starts the app. */
    private LoginActivity start() {
        // Querying launcher activities for this package checks that the manifest makes
        // LoginActivity the entry point, instead of trusting the class name alone.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // Only the first match is compared, so another launcher activity listed first would fail
        // this check.
        assertEquals(LoginActivity.class.getName(), launchers.get(0).activityInfo.name);
        return launch(LoginActivity.class);
    }

    /**
     * Starts the form fresh, fills both fields and taps sign in, then returns without waiting, so
     * each caller waits for its own dialog, text or next screen. Empty strings are typed as given,
     * which is how the error test reaches the required-field checks.
     */
    private LoginActivity signIn(String email, String password) {
        LoginActivity login = start();
        type(login, R.id.act_login_edittext_email, email);
        type(login, R.id.act_login_edittext_password, password);
        click(login, R.id.act_login_button_signin);
        return login;
    }

    private void waitForText(Activity activity, int textRes) {
        String text = activity.getString(textRes);
        // The wanted text is quoted in the wait's label, so a timeout names the message that never
        // appeared.
        waitUntil("\"" + text + "\" shown", () -> findText(activity, text) != null);
    }

    /**
     * Static because it reads Robolectric's record of the latest dialog, not an activity. It waits
     * until that dialog is showing, then requires the title string in its decor view, so a
     * different dialog fails here instead of being clicked. The cast throws if the latest dialog
     * is not an androidx AlertDialog.
     */
    private static AlertDialog waitForDialog(int titleRes) {
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), dialog.getContext().getString(titleRes)));
        return dialog;
    }

    private JSONObject userInfo(String email, String password) throws Exception {
        // Reads the account back through the server's login endpoint, so assertions see what the
        // server stored after the app's calls.
        return post("login", new JSONObject().put("Email", email).put("Password", password)).getJSONObject("UserInfo");
    }

    /** The link of the server's latest e-mail, on the production address the manifest's filter is for. */
    private Uri mailedLink() {
        // Takes the last outbox entry, so it must follow right after the step that sent the mail;
        // an empty outbox throws IndexOutOfBoundsException.
        List<JSONObject> outbox = server.outbox();
        String link = outbox.get(outbox.size() - 1).optString("Link");
        // Each occurrence of the test server's URL is replaced by the server_url resource, so the
        // link carries the host the manifest's intent filter is declared for.
        return Uri.parse(link.replace(server.url(), app.getString(R.string.server_url)));
    }

    /** A tapped link, resolved through the manifest's intent filters. */
    private Intent linkIntent(Uri link) {
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity picks the activity the filters match; after checking it is
        // LoginActivity, setClassName makes the intent explicit so it can be launched or handed to
        // onNewIntent directly.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(LoginActivity.class.getName(), target.activityInfo.name);
        return view.setClassName(app, target.activityInfo.name);
    }

    @Test
    public void j1_startWithSavedSessionOpensDashboard() throws Exception {
        // Confirms the app is the real CoreApplication with Firebase initialised for the
        // configured project before the saved session is relied on.
        assertTrue(app instanceof CoreApplication);
        assertEquals(app.getString(R.string.project_id), FirebaseApp.getInstance().getOptions().getProjectId());
        saveSession("parent@example.com", "secret1");

        LoginActivity login = start();
        next(login, DashboardActivity.class);
        // The finishing check shows the login screen does not stay on the back stack under the
        // dashboard.
        assertTrue(login.isFinishing());
    }

    @Test
    public void j2_logInWithEmailAndPassword() {
        LoginActivity login = signIn("parent@example.com", "secret1");
        next(login, DashboardActivity.class);
        assertTrue(login.isFinishing());
        // A token in AppContainer shows the session was kept, not only that the dashboard opened.
        assertNotNull(AppContainer.getInstance(app).getAuthToken());
    }

    @Test
    public void j3_googleSignIn() throws Exception {
        LoginActivity login = start();
        click(login, R.id.act_login_button_google);
        // The click must start Google's sign-in hub activity; the test answers that same intent
        // with a successful result for an account the server knows.
        Intent picker = shadowOf(login).getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", picker.getComponent().getClassName());
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, GoogleSignInStandIn.signInResult("parent@example.com", "Alex Lee"));
        next(login, DashboardActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void j4_unverifiedEmailDialogResendsVerification() {
        LoginActivity login = signIn("new@example.com", "secret2");
        AlertDialog dialog = waitForDialog(R.string.title_frg_notverified);
        // Counting the outbox before the tap lets the test check that exactly one mail was added
        // and that it went to the unverified address.
        int mails = server.outbox().size();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForText(login, R.string.success_email_verify);
        assertEquals(mails + 1, server.outbox().size());
        assertEquals("new@example.com", server.outbox().get(mails).optString("To"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void j5_verifyEmailLinkFromTheMail() throws Exception {
        // Registering leaves a verification mail in the outbox; its link then cold-starts
        // LoginActivity.
        post("register", new JSONObject().put("Email", "kim@example.com").put("Password", "Secret9")
                .put("DaycareCode", "SUNNY1").put("FirstName", "Kim").put("LastName", "Moss"));
        LoginActivity login = launch(LoginActivity.class, linkIntent(mailedLink()));
        waitForText(login, R.string.success_email_verified);
        // EmailVerified read back as 1 shows the link's id reached the server, not only that the
        // success text showed.
        assertEquals(1, userInfo("kim@example.com", "Secret9").getInt("EmailVerified"));
    }

    @Test
    public void j6_passwordResetLinkThenNewPassword() throws Exception {
        LoginActivity login = start();
        post("password/forgot", new JSONObject().put("Email", "parent@example.com"));
        // The reset link is delivered to the already open login screen, not as a new launch.
        login.onNewIntent(linkIntent(mailedLink()));
        ChangePassActivity change = next(login, ChangePassActivity.class);
        type(change, R.id.frg_changepass_edittext_newpass, "Brand9new");
        type(change, R.id.frg_changepass_edittext_confirmpass, "Brand9new");
        click(change, R.id.frg_changepass_button_changepass);
        next(change, DashboardActivity.class);
        // Logging in with the new password and reading FirstName proves the change was stored on
        // the same account.
        assertEquals("Alex", userInfo("parent@example.com", "Brand9new").getString("FirstName"));
    }

    @Test
    public void j12_logOutFromMoreList() throws Exception {
        saveSession("parent@example.com", "secret1");
        LoginActivity login = start();
        DashboardActivity dashboard = next(login, DashboardActivity.class);
        click(dashboard, R.id.nav_more);
        waitForText(dashboard, R.string.title_logout);
        clickRow(findText(dashboard, dashboard.getString(R.string.title_logout)));

        // peek leaves the intent queued, so next can still take it below.
        Intent intent = shadowOf(dashboard).peekNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK and no other flag: the login screen replaces the whole task, so
        // Back cannot return to the signed-out dashboard.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertTrue(dashboard.isFinishing());
        assertNull(AppContainer.getInstance(app).getAuthToken());
        // With the session gone, neither the login screen opened by logout nor a fresh launcher
        // start may move on by itself.
        assertNothingStarted(next(dashboard, LoginActivity.class));
        assertNothingStarted(start());
    }

    @Test
    public void j13_acceptTerms() throws Exception {
        LoginActivity login = signIn("terms@example.com", "secret3");
        AlertDialog terms = waitForDialog(R.string.title_terms);
        click(terms.getButton(DialogInterface.BUTTON_POSITIVE));
        next(login, DashboardActivity.class);
        // TermsConsent read back as 1 shows the accept button reached the server.
        assertEquals(1, userInfo("terms@example.com", "secret3").getInt("TermsConsent"));
    }

    // ---- the rules and error paths the jobs rest on

    @Test
    public void logInErrorsShowTheMessagesTheCodeMaps() {
        // An empty e-mail is refused before any server call; the error is set on the field itself.
        LoginActivity login = signIn("", "secret1");
        assertEquals(login.getString(R.string.error_field_required), login.emailEdit.getError().toString());
        type(login, R.id.act_login_edittext_email, "parent@example.com");
        type(login, R.id.act_login_edittext_password, "");
        click(login, R.id.act_login_button_signin);
        assertEquals(login.getString(R.string.error_field_required), login.passwordEdit.getError().toString());

        // A wrong password reaches the server, and its refusal must map to the invalid e-mail or
        // password string.
        type(login, R.id.act_login_edittext_password, "wrong1");
        click(login, R.id.act_login_button_signin);
        waitForText(login, R.string.error_code_invalid_email_address_password);

        // The server is stopped as well as the network removed, so the no-internet message cannot
        // be passed by a request that would otherwise succeed.
        server.stop();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        type(login, R.id.act_login_edittext_password, "secret1");
        click(login, R.id.act_login_button_signin);
        waitForText(login, R.string.error_code_no_internet);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void googleCancelShowsNothingAndFailuresShowGoogleFail() throws Exception {
        LoginActivity login = start();
        click(login, R.id.act_login_button_google);
        Intent picker = shadowOf(login).getNextStartedActivity();
        // A cancelled pick must show neither a snackbar nor a next screen.
        shadowOf(login).receiveResult(picker, Activity.RESULT_CANCELED, GoogleSignInStandIn.cancelled());
        assertNothingStarted(login);
        assertNull(login.snackbar);

        // The same picker intent is answered again, this time with a failing status, which must
        // show the Google failure message.
        shadowOf(login).receiveResult(picker, Activity.RESULT_CANCELED, GoogleSignInStandIn.failed(12500));
        waitForText(login, R.string.error_code_google_fail);
        // Dismissing the snackbar and running the looper for a second removes the old message, so
        // the next wait for the same text can only pass on a new one.
        login.snackbar.dismiss();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // an account the daycare server does not know
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, GoogleSignInStandIn.signInResult("stranger@example.com", "Lee"));
        waitForText(login, R.string.error_code_google_fail);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aStaleSavedSessionLeavesTheFormSilently() {
        // A token the server does not accept: the app must drop it and leave the form without any
        // error message.
        AppContainer.getInstance(app).setSessionToken("stale");
        LoginActivity login = start();
        waitUntil("saved session dropped", () -> AppContainer.getInstance(app).getAuthToken() == null);
        assertNothingStarted(login);
        assertNull(login.snackbar);
    }

    @Test
    public void usedLinksShowTheServerText() throws Exception {
        post("password/forgot", new JSONObject().put("Email", "parent@example.com"));
        Uri reset = mailedLink();
        // Spending the reset id on the server first makes the mailed link stale before the app
        // opens it.
        post("login/reset", new JSONObject().put("Id", reset.getQueryParameter("id")));
        LoginActivity login = launch(LoginActivity.class, linkIntent(reset));
        // The refusal is the server's own wording, matched literally rather than through a string
        // resource.
        waitUntil("reset refused", () -> findText(login, "This password reset link is no longer valid.") != null);
        assertNothingStarted(login);

        // The same spent id under the verifyemail path, so one id covers both kinds of link.
        login.onNewIntent(linkIntent(reset.buildUpon().path("verifyemail").build()));
        waitUntil("verify refused", () -> findText(login, "This verification link is no longer valid.") != null);
    }

    @Test
    public void linkIdsWithTheLettersIdGoWhole() {
        String site = app.getString(R.string.server_url);
        // The ids void and paid both contain the letters id; the test expects the server's refusal
        // for each, shown as text.
        LoginActivity login = launch(LoginActivity.class, linkIntent(Uri.parse(site + "passwordreset?id=void")));
        waitUntil("reset refused", () -> findText(login, "This password reset link is no longer valid.") != null);
        login.onNewIntent(linkIntent(Uri.parse(site + "verifyemail?id=paid")));
        waitUntil("verify refused", () -> findText(login, "This verification link is no longer valid.") != null);
    }

    @Test
    public void cancelledOrFailedDialogsKeepNoSession() {
        LoginActivity login = signIn("terms@example.com", "secret3");
        // Declining the terms must leave no auth token, even though the password was right.
        click(waitForDialog(R.string.title_terms).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(AppContainer.getInstance(app).getAuthToken());

        type(login, R.id.act_login_edittext_email, "new@example.com");
        type(login, R.id.act_login_edittext_password, "secret2");
        click(login, R.id.act_login_button_signin);
        // Declining the not-verified dialog must also leave no auth token.
        click(waitForDialog(R.string.title_frg_notverified).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(AppContainer.getInstance(app).getAuthToken());

        // a resend that fails is told as "not verified", whatever went wrong
        click(login, R.id.act_login_button_signin);
        // Signing in again with the same fields brings the dialog back; the server is stopped only
        // after it shows, so the resend is the call that fails.
        AlertDialog unverified = waitForDialog(R.string.title_frg_notverified);
        server.stop();
        click(unverified.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForText(login, R.string.error_code_email_not_verified);
        assertNull(AppContainer.getInstance(app).getAuthToken());
        assertNothingStarted(login);
    }

    /** Gives a sign-in the app might start by itself time to answer, then checks none did. */
    private static void assertNothingStarted(Activity activity) {
        // Half a second of wall-clock time, idling the main looper and yielding so background work
        // can post its result; any activity started in that window fails the check.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
