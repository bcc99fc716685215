package com.talrovik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.talrovik.presentation.ui.DashboardActivity;
import com.talrovik.presentation.ui.LoginActivity;
import com.talrovik.presentation.ui.registration.RegistrationActivity;
import com.talrovik.stubs.server.DaycareServer;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AppContainer;
import unnamed.DaycareService;

/**
 * Base of the app's tests and of its start (AppStart): the host set-up they share (with robolectric.properties), the
 * daycare server stand-in on a free port of this machine, the app's server setting pointed at it, and helpers to run
 * the app's screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected DaycareServer server;
    protected Application app;
    protected String token;

    static {
        // As on Android, URLConnection.getContent() hands back the body's stream whatever its type (the host JVM
        // would make an image into an AWT source). Set once per JVM; a second sandbox finds it set.
        try {
            java.net.URLConnection.setContentHandlerFactory(type -> new java.net.ContentHandler() {
                @Override
                public Object getContent(java.net.URLConnection connection) throws java.io.IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // an earlier sandbox set it
        }
    }

    @Before
    public void startServer() throws Exception {
        DaycareService.instance = null;
        app = RuntimeEnvironment.getApplication();
        server = new DaycareServer().start(0);
        AppContainer.getInstance(app).setServerUrl(server.url());
        // FileProvider keeps its roots (an earlier test's data folders) in a static map the sandbox keeps between tests.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
        DaycareService.instance = null;
    }

    /** yyyy-MM-dd of the day that many days ago, as the server dates reports. */
    protected static String day(int daysAgo) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    /** Runs the main looper until the condition holds: the app's calls answer from background threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** waitUntil while the app's clock moves on, 100 ms a round (for the app's delayed posts). */
    protected static void waitWhileTimePasses(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Starts an activity as Android does (created, started, resumed, visible). */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    /** Starts the activity that {@code from} asks Android to start (waiting for the ask), and checks its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextController(from, expected).get();
    }

    /** As next, with the activity's controller (to leave it and come back as Android does). */
    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        waitUntil(expected.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        return Robolectric.buildActivity(expected, intent).setup().visible();
    }

    /** Register on the sign-in screen, the account page filled in (kim@example.com), up to the child page. */
    protected RegistrationActivity register() {
        Activity login = launch(LoginActivity.class);
        click(login, R.id.act_login_button_register);
        RegistrationActivity registration = next(login, RegistrationActivity.class);
        type(registration, R.id.act_registration_edittext_email, "kim@example.com");
        type(registration, R.id.act_registration_edittext_pass, "Secret9");
        type(registration, R.id.act_registration_edittext_confirmpass, "Secret9");
        click(registration, R.id.act_registration_btn_next);
        waitUntil("the child page", () -> registration.viewPager.getCurrentItem() == 1);
        return registration;
    }

    /** Types into a text field as a user does. */
    protected static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the list row holding {@code view}: the row's own click listener, or else its list's item click. */
    protected static void clickRow(View view) {
        View row = view;
        while (!row.hasOnClickListeners() && !(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
        if (!row.performClick()) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        ShadowLooper.idleMainLooper();
    }

    /** The shown view whose text is {@code text}, in the activity's window, or null. */
    protected static View findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** The shown view whose text is {@code text} in the windows on screen (dialogs, pop-up lists, activities), topmost first. */
    protected static View findShown(Activity activity, String text) {
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(activity.getWindowManager());
        for (int i = windows.getViews().size() - 1; i >= 0; i--) {
            View found = findText(windows.getViews().get(i), text);
            if (found != null) return found;
        }
        return null;
    }

    protected static View findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Logs in on the server as another device would and keeps the session as the app stores it (a saved session). */
    protected String saveSession(String email, String password) throws Exception {
        JSONObject reply = post("login", new JSONObject().put("Email", email).put("Password", password));
        String token = reply.getString("Token");
        AppContainer.getInstance(app).setSessionToken(token);
        return token;
    }

    /** The parent's saved session (its token kept), then the dashboard from the launcher. */
    protected ActivityController<DashboardActivity> signedIn() throws Exception {
        token = saveSession("parent@example.com", "secret1");
        return startDashboard();
    }

    /** Signed in by the parent's saved session, the dashboard's More list open. */
    protected DashboardActivity more() throws Exception {
        DashboardActivity dashboard = signedIn().get();
        click(dashboard, R.id.nav_more);
        waitUntil("the More list", () -> findText(dashboard, "Alex Lee") != null);
        return dashboard;
    }

    /** Starts the app from the launcher with the saved session: LoginActivity signs in by token and opens the dashboard,
     * here with its controller (to pause, resume or recreate it as Android does); the finished sign-in screen ends as
     * Android ends it. */
    protected ActivityController<DashboardActivity> startDashboard() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup().visible();
        waitUntil("the dashboard", () -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        if (!controller.get().isFinishing()) fail("the sign-in screen stays");
        controller.pause().stop().destroy();
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup().visible();
    }

    /** Asks the server as another device signed in with {@code token} would: a GET, or a POST when there is a body. */
    protected JSONObject call(String token, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    protected JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
