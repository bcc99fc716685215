/*
 * Exercises the dashboard's chat, newsletter, settings and push paths with Robolectric against the
 * test server. Most tests open a signed-in dashboard, walk to a screen through the More list, and
 * check both the views and what the server stored. Pushes go through a
 * CoreFirebaseMessagingService set up by Robolectric. The tests follow each push to the system
 * notification, the app's own broadcast and the screen a tap opens. ActivityController lets the
 * tests pause, stop, restart and send new intents to the dashboard when another screen covers it
 * or a notification is tapped.
 */
package com.talrovik.presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.talrovik.AppTest;
import com.talrovik.R;
import com.talrovik.core.CoreApplication;
import com.talrovik.core.firebase.CoreFirebaseMessagingService;
import com.talrovik.presentation.ui.gallery.PictureActivity;
import com.talrovik.stubs.google.PushDeliveryStandIn;
import com.talrovik.stubs.server.DaycareServer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import unnamed.AppContainer;
import unnamed.ChatEvent;
import unnamed.ChatThreadPresenter;
import unnamed.DaycareService;
import unnamed.User;

/** Chat, newsletters, settings and push notifications (J30-J35), from the dashboard of a saved session. */
public class TalkJobsTest extends AppTest {

    /** The dashboard, More tab, then the More list's item with this title. */
    private ActivityController<DashboardActivity> more(int itemTitle) throws Exception {
        // Returns the controller rather than the activity, so callers can drive the dashboard's
        // lifecycle once a child screen covers it.
        ActivityController<DashboardActivity> controller = signedIn();
        DashboardActivity dashboard = controller.get();
        click(dashboard, R.id.nav_more);
        // The list may fill after the tab click, so the item's title is awaited before its row is
        // clicked.
        waitUntil("the More list", () -> findText(dashboard, dashboard.getString(itemTitle)) != null);
        clickRow(findText(dashboard, dashboard.getString(itemTitle)));
        return controller;
    }

    /**
     * Passes the title as both title and notification text; in DaycareServer.push the fifth
     * argument is the text, as aPushInTheBackground checks against EXTRA_TEXT.
     */
    static JSONObject push(String type, String target, String info, String title) throws Exception {
        return DaycareServer.push(type, target, info, title, title);
    }

    /** The report holding this text shows, and stays after the child spinner's pick (posted 250 ms later), with its day
     * on the date button. */
    private static void reportShown(DashboardActivity dashboard, String text, int daysAgo) {
        WebView web = dashboard.findViewById(R.id.frg_dailyreport_webview);
        // Waits while simulated time runs until the web view's last loaded HTML holds the text.
        waitWhileTimePasses(text, () -> shadowOf(web).getLastLoadDataWithBaseURL() != null && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text));
        // Another second then passes and the text is checked again, so a later load from the
        // spinner's delayed pick that replaced the report would fail here.
        long settled = System.currentTimeMillis() + 1000;
        waitWhileTimePasses("the spinner's pick", () -> System.currentTimeMillis() > settled);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text));
        // The expected label is now minus daysAgo times 86400000 ms in the medium date format;
        // daysAgo 0 gives today's date, 1 yesterday's.
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)),
                ((TextView) dashboard.findViewById(R.id.frg_dailyreport_button_pickDate)).getText().toString());
    }

    /** J30: More > Chat shows the server's threads with their last message and unread count, read ones without it, and keeps
     * its title when the dashboard is back in front. */
    @Test
    public void j30_chatThreads() throws Exception {
        ActivityController<DashboardActivity> controller = more(R.string.title_frg_chat);
        DashboardActivity dashboard = controller.get();
        waitUntil("the threads", () -> findText(dashboard, "Ann (Lee)") != null);
        assertNotNull(findText(dashboard, "Maria Rivera: Ann had a great morning!"));
        // 13 is the unread count on Ann's row; it must be gone once the conversation has been read
        // and the dashboard is back.
        assertNotNull(findText(dashboard, "13"));
        assertNotNull(findText(dashboard, "Alex Lee: Ben has a cold, please keep him inside."));
        assertNotNull(findText(dashboard, "Ben (Lee)"));

        clickRow(findText(dashboard, "Ann (Lee)"));
        ChatActivity chat = next(dashboard, ChatActivity.class);
        // Pauses and stops the dashboard as Android would once ChatActivity covers it; the
        // restart, start and resume after finish bring it back to the front.
        controller.pause().stop();
        MessagesList list = chat.findViewById(R.id.act_chat_messagesList);
        // 20 items is the latest page; once it is loaded the conversation counts as read.
        waitUntil("the conversation read", () -> list.getAdapter().getItemCount() == 20);
        chat.finish();
        controller.restart().start().resume();
        waitUntil("the server's unread count", () -> findText(dashboard, "Ann (Lee)") != null && findText(dashboard, "13") == null);
        // The action bar must still say Chat after the round trip.
        assertEquals("Chat", dashboard.getSupportActionBar().getTitle().toString());
    }

    /** J31: a thread shows its latest page, loads the older one at the top, sends, and fetches a pushed message. */
    @Test
    public void j31_conversation() throws Exception {
        ActivityController<DashboardActivity> controller = more(R.string.title_frg_chat);
        DashboardActivity dashboard = controller.get();
        waitUntil("the threads", () -> findText(dashboard, "Ann (Lee)") != null);
        clickRow(findText(dashboard, "Ann (Lee)"));
        ChatActivity chat = next(dashboard, ChatActivity.class);
        controller.pause().stop();
        MessagesList list = chat.findViewById(R.id.act_chat_messagesList);
        waitUntil("the latest page", () -> list.getAdapter().getItemCount() == 20);
        assertNotNull(findText(chat, "Ann had a great morning!"));

        // Scrolling to the last loaded item, the older end, loads the next page: 20 plus 5 older
        // messages gives 25.
        list.scrollToPosition(19);
        waitUntil("the older page", () -> list.getAdapter().getItemCount() == 25);
        // The oldest message sits at position 24 and must be scrolled into view before findText
        // can see it.
        list.scrollToPosition(24);
        waitUntil("the first message", () -> findText(chat, "Daily note 1") != null);

        MessageInput input = chat.findViewById(R.id.act_chat_messageInput);
        input.getInputEditText().setText("See you at five");
        click(input.getButton());
        // 26 is the 25 loaded messages plus the one just sent.
        waitUntil("the sent message", () -> list.getAdapter().getItemCount() == 26);
        // Thread 1's stored messages must end with the sent text, stored for user 1.
        List<JSONObject> stored = server.messages(1);
        assertEquals("See you at five", stored.get(stored.size() - 1).getString("text"));
        assertEquals(1, stored.get(stored.size() - 1).getInt("user"));

        JSONObject message = server.staffMessage(1, "Pick-up at four today");
        // Type 5 with target 1 and the message JSON as info; the open conversation must fetch it,
        // raising the count to 27.
        PushDeliveryStandIn.deliver(Robolectric.setupService(CoreFirebaseMessagingService.class), push("5", "1", message.toString(), "Maria Rivera"));
        waitUntil("the pushed message", () -> list.getAdapter().getItemCount() == 27);
        // Position 0 is the newest end, where the pushed message lands.
        list.scrollToPosition(0);
        waitUntil("the pushed message shown", () -> findText(chat, "Pick-up at four today") != null);
        assertNotNull(findText(chat, "See you at five"));
    }

    /** J32: More > Newsletters lists the server's newsletters. */
    @Test
    public void j32_newsletters() throws Exception {
        DashboardActivity dashboard = more(R.string.title_frg_newsletters).get();
        waitUntil("the newsletters", () -> findText(dashboard, "Spring picnic") != null);
        assertNotNull(findText(dashboard, "Welcome back"));
        // Text containing .txt shows that the attachment's file name is listed.
        assertNotNull(findText(dashboard, ".txt"));
    }

    /** J33: a newsletter shows its content; its attachment opens in a viewer at a URL that serves it. */
    @Test
    public void j33_newsletterContent() throws Exception {
        DashboardActivity dashboard = more(R.string.title_frg_newsletters).get();
        waitUntil("the newsletters", () -> findText(dashboard, "Spring picnic") != null);
        clickRow(findText(dashboard, "Spring picnic"));
        NewsletterActivity newsletter = next(dashboard, NewsletterActivity.class);
        WebView web = newsletter.findViewById(R.id.frg_newsletter_webview);
        waitUntil("the content", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Our spring picnic is on Friday."));
        assertNotNull(findText(newsletter, "Spring picnic"));

        click(newsletter, R.id.frg_newsletter_button_open_attachment);
        Intent viewer = shadowOf(newsletter).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("text/plain", viewer.getType());
        // Opens the viewer intent's URL over the network, so the attachment must really be served
        // there with these exact bytes, besides carrying the text/plain type.
        byte[] file = new URL(viewer.getData().toString()).openStream().readAllBytes();
        assertEquals("Spring picnic schedule\n10:00 Games\n12:00 Lunch\n", new String(file, StandardCharsets.UTF_8));
    }

    /** J34: the terms open; the Notifications screen's switch goes to the server and to the stored setting. */
    @Test
    public void j34_settings() throws Exception {
        DashboardActivity dashboard = more(R.string.title_frg_settings).get();
        SettingsActivity settings = next(dashboard, SettingsActivity.class);
        clickRow(findText(settings, settings.getString(R.string.title_terms_and_conditions)));
        // Any dialog counts as shown here; the next line requires the terms text in its decor
        // view.
        waitUntil("the terms", () -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.terms_and_conditions)));
        ShadowDialog.getLatestDialog().dismiss();

        clickRow(findText(settings, settings.getString(R.string.pref_notifications)));
        waitUntil("the Notifications screen", () -> findText(settings, settings.getString(R.string.pref_notifications_switch)) != null);
        clickRow(findText(settings, settings.getString(R.string.pref_notifications_switch)));
        // Toggling the switch must send NotificationsEnabled false for user 1; has() is needed
        // because optBoolean also returns false for a missing key.
        waitUntil("the server's setting", () -> server.devices().values().stream()
                .anyMatch(d -> d.optInt("UserId") == 1 && d.has("NotificationsEnabled") && !d.optBoolean("NotificationsEnabled")));
        // The default of true means the check fails if the setting was never written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(AppContainer.KEY_NOTIFICATIONS_ENABLED, true));
    }

    /** J35: the dashboard's push receiver takes the app's own broadcasts only; a new token registers the device; a push
     * on the dashboard is a system notification whose tap opens its tab, and there the pushed picture. */
    @Test
    public void j35_pushNotifications() throws Exception {
        ActivityController<DashboardActivity> controller = signedIn();
        // The receiver must be registered as not exported, so only broadcasts from within the app
        // reach it.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r ->
                r.broadcastReceiver == controller.get().notificationReceiver && r.flags == Context.RECEIVER_NOT_EXPORTED));
        CoreFirebaseMessagingService service = Robolectric.setupService(CoreFirebaseMessagingService.class);
        // A new token must reach the server's device list under user 1.
        PushDeliveryStandIn.newToken(service, "push-token-1");
        waitUntil("the device's registration", () -> server.devices().values().stream()
                .anyMatch(d -> "push-token-1".equals(d.optString("PushDeviceToken")) && d.optInt("UserId") == 1));

        // With the dashboard open, this type 2 push must still post exactly one system
        // notification.
        PushDeliveryStandIn.deliver(service, push("2", "2", "30", "New picture of Ben"));
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        waitUntil("the system notification", () -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("New picture of Ben", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shadowOf(app).getBroadcastIntents().stream() // the push went to the app's own receiver alone
                .anyMatch(i -> "com.talrovik.NOTIFICATION".equals(i.getAction()) && app.getPackageName().equals(i.getPackage())));

        // Passing the notification's saved intent to newIntent stands for the tap; the pager must
        // move to page 2, and the picture viewer starts later while time passes.
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(2, controller.get().getViewPager().getCurrentItem());
        waitWhileTimePasses("the picture", () -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        PictureActivity viewer = next(controller.get(), PictureActivity.class);
        // contentEquals compares the CharSequence title without converting it to a String.
        waitUntil("its title", () -> "Art class 5".contentEquals(viewer.getSupportActionBar().getTitle()));
    }

    /** With no screen started, a push is the system notification Firebase Messaging shows; its tap starts the launcher,
     * which lands on the pushed report. */
    @Test
    public void aPushInTheBackground() throws Exception {
        saveSession("parent@example.com", "secret1");
        RunningAppProcessInfo process = new RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED; // as Android has it then
        // A single cached process for this pid makes the push arrive as if the app were in the
        // background.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        PushDeliveryStandIn.deliver(Robolectric.setupService(CoreFirebaseMessagingService.class),
                DaycareServer.push("1", "2", day(1), "Ben's daily report", "Yesterday's report is ready."));
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Counted without waiting: the test expects the notification to be posted by the time
        // deliver returns.
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Ben's daily report", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Yesterday's report is ready.", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName()); // the launcher
        // The tapped intent goes to LoginActivity; the saved session carries it straight to the
        // dashboard's reports tab, page 1, with Ben's report from one day ago.
        LoginActivity login = launch(LoginActivity.class, tap);
        DashboardActivity dashboard = next(login, DashboardActivity.class);
        assertTrue(login.isFinishing()); // without signing in again
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals(1, dashboard.getViewPager().getCurrentItem());
        reportShown(dashboard, "Ben tried carrots.", 1);
    }

    /** Delivers a push to the open dashboard and taps the system notification it becomes. */
    private void tapPush(ActivityController<DashboardActivity> controller, JSONObject message) throws Exception {
        // Clearing existing notifications first makes a size of 1 mean the new one, so several
        // taps can run in one test.
        app.getSystemService(NotificationManager.class).cancelAll();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        PushDeliveryStandIn.deliver(Robolectric.setupService(CoreFirebaseMessagingService.class), message);
        waitUntil("the system notification", () -> notifications.size() == 1);
        // Only the first notification is tapped; its saved intent reaches the already open
        // dashboard through newIntent.
        controller.newIntent(shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent());
    }

    /** A tap opens what the type names: 1 the pushed child's report of that day, 3/4 the newsletter, 5 the thread or,
     * when the user has no such thread, the thread list; an unknown type leaves the dashboard as it is. */
    @Test
    public void pushTapRouting() throws Exception {
        ActivityController<DashboardActivity> controller = signedIn();
        DashboardActivity dashboard = controller.get();
        tapPush(controller, push("9", "1", "1", "Something new"));
        // Unknown type 9 must leave the pager on page 0.
        assertEquals(0, dashboard.getViewPager().getCurrentItem());
        tapPush(controller, push("1", "2", day(1), "Ben's daily report"));
        assertEquals(1, dashboard.getViewPager().getCurrentItem());
        reportShown(dashboard, "Ben tried carrots.", 1);

        tapPush(controller, push("3", "1", "7", "Spring picnic"));
        // Type 3 with info 7 must start NewsletterActivity for newsletter 7 and move the pager to
        // page 4.
        waitUntil("the newsletter", () -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent newsletter = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(NewsletterActivity.class.getName(), newsletter.getComponent().getClassName());
        assertEquals(7, newsletter.getParcelableExtra("Newsletter", unnamed.Newsletter.class).getId());
        assertEquals(4, dashboard.getViewPager().getCurrentItem());

        // Type 5 for thread 1 must start ChatActivity for that thread.
        tapPush(controller, push("5", "1", server.staffMessage(1, "Nap time went well").toString(), "Maria Rivera"));
        waitUntil("the thread", () -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent chat = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getParcelableExtra("ChatThread", unnamed.ChatThread.class).info.id);

        // Target 3 names a thread this user does not have, so the tap must show the thread list
        // and start nothing.
        tapPush(controller, push("5", "3", new JSONObject().put("id", 1).put("user", 10).put("text", "Hi").toString(), "Maria Rivera"));
        waitUntil("the thread list", () -> findText(dashboard, "Ann (Lee)") != null);
        assertNull(shadowOf(dashboard).peekNextStartedActivity());
    }

    /** A report push over the report shown shows the pushed child's report of the pushed day, not the latest. */
    @Test
    public void reportPushOverAnotherReport() throws Exception {
        ActivityController<DashboardActivity> controller = signedIn();
        DashboardActivity dashboard = controller.get();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) dashboard.findViewById(R.id.act_dashboard_bottomnavigation))
                .setSelectedItemId(R.id.nav_daily_reports);
        // Selecting the reports tab first shows Ann's report of today; each later tap must switch
        // both the child and the day.
        reportShown(dashboard, "Ann ate all her lunch", 0);
        tapPush(controller, push("1", "2", day(1), "Ben's daily report"));
        reportShown(dashboard, "Ben tried carrots.", 1);
        tapPush(controller, push("1", "1", day(2), "Ann's daily report"));
        reportShown(dashboard, "Ann painted a sun.", 2);
    }

    /** A chat push goes into the thread list on screen (no system notification); one for another thread than the open
     * conversation is a system notification. */
    @Test
    public void chatPushOnScreen() throws Exception {
        ActivityController<DashboardActivity> controller = more(R.string.title_frg_chat);
        DashboardActivity dashboard = controller.get();
        waitUntil("the threads", () -> findText(dashboard, "Ann (Lee)") != null);
        CoreFirebaseMessagingService service = Robolectric.setupService(CoreFirebaseMessagingService.class);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        PushDeliveryStandIn.deliver(service, push("5", "1", server.staffMessage(1, "Lunch was pasta").toString(), "Maria Rivera"));
        // While the thread list is on screen, the push must update the row with sender and text
        // and post no notification.
        waitUntil("the thread's new message", () -> findText(dashboard, "Maria Rivera: Lunch was pasta") != null);
        assertEquals(0, notifications.size());

        clickRow(findText(dashboard, "Ben (Lee)"));
        ChatActivity chat = next(dashboard, ChatActivity.class);
        // Ben's conversation is open and the dashboard stopped, so a push for thread 1 must become
        // a notification and stay out of the open chat.
        controller.pause().stop();
        PushDeliveryStandIn.deliver(service, push("5", "1", server.staffMessage(1, "Ann is asleep").toString(), "Maria Rivera"));
        waitUntil("the system notification", () -> notifications.size() == 1);
        assertNull(findText(chat, "Ann is asleep"));
    }

    /** A chat event that comes after the conversation's thread was cleared starts no load. */
    @Test
    public void chatEventWithTheThreadCleared() throws Exception {
        // Built directly with a null view and the real service; after setThread(null) an event
        // must leave fetchSubscription null, meaning no fetch was started.
        ChatThreadPresenter presenter = new ChatThreadPresenter(null, DaycareService.getInstance((CoreApplication) app));
        presenter.setThread(null);
        presenter.onEvent(new ChatEvent(new JSONObject().put("id", 1), User.UNKNOWN));
        assertNull(presenter.fetchSubscription);
    }

    /** A message the server refuses shows the server's reason and is not added to the conversation. */
    @Test
    public void chatSendRefused() throws Exception {
        DashboardActivity dashboard = more(R.string.title_frg_chat).get();
        waitUntil("the threads", () -> findText(dashboard, "Ben (Lee)") != null);
        clickRow(findText(dashboard, "Ben (Lee)"));
        ChatActivity chat = next(dashboard, ChatActivity.class);
        MessagesList list = chat.findViewById(R.id.act_chat_messagesList);
        waitUntil("the conversation", () -> list.getAdapter().getItemCount() == 1);
        MessageInput input = chat.findViewById(R.id.act_chat_messageInput);
        // 2001 characters, one over the server's limit: the server's reason must show, the list
        // must keep its one message, and thread 2 must still hold one stored message.
        input.getInputEditText().setText("x".repeat(2001));
        click(input.getButton());
        waitUntil("the server's reason", () -> findText(chat, "A message has 1 to 2000 characters.") != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, server.messages(2).size());
    }
}
