/*
 * Drives the dashboard under Robolectric through its tab bar, More list, child spinners, message
 * card and Back handling. It checks action-bar titles, pager positions and which requests reached
 * the server. Each test first sets up server-side state, such as a saved session, an access
 * request or a direct call, then starts the dashboard with helpers inherited from AppTest. It then
 * waits for the asynchronous loads before asserting. The private helpers share no state: title
 * reads the action bar, back dispatches Back and drains the main looper, and moreRow checks that a
 * More row opens its screen and returns.
 */
package com.talrovik.presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.talrovik.AppTest;
import com.talrovik.R;
import com.talrovik.presentation.ui.children.ChildrenSpinner;
import com.talrovik.presentation.ui.children.LoadingChildSpinner;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AppContainer;
import unnamed.Child;

/** The dashboard (J14), choosing a child (J15) and the daycare contact (J17), from the launcher with a saved session. */
public class DashboardJobsTest extends AppTest {
    /**
     * The card is found only by this exact text, so it must match what the dashboard shows word
     * for word; two tests wait for it to appear and one checks that it goes away.
     */
    private static final String PENDING_NOTICE = "Waiting for the daycare to approve your access to Chloe Diaz.";

    /** The parent's saved session, with access to Chloe asked for and not yet approved. */
    private void pendingRequest() throws Exception {
        // The token from the saved session authorises the direct call below, so the access request
        // exists on the server before any dashboard starts and can raise its pending notice.
        String token = saveSession("parent@example.com", "secret1");
        call(token, "children/access-requests", new JSONObject().put("AccessCode", "CHLOE-42").put("ChildName", "Chloe").put("Relation", "1"));
    }

    private static CharSequence title(DashboardActivity dashboard) {
        return dashboard.getSupportActionBar().getTitle();
    }

    private static void back(DashboardActivity activity) {
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Idling runs whatever the Back dispatch posted, so title and pager assertions made right
        // after see its result rather than the old state.
        ShadowLooper.idleMainLooper();
    }

    /** The More row opens its screen, which Back leaves for the More list again. */
    private void moreRow(DashboardActivity dashboard, String row) {
        clickRow(findText(dashboard, row));
        assertEquals(row, title(dashboard));
        back(dashboard);
        assertEquals("More", title(dashboard));
        // Leaving a More screen must also drop the Up arrow, so the DISPLAY_HOME_AS_UP bit of the
        // action bar's display options has to be clear.
        assertFalse((dashboard.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    /** J14: the message card, the five tabs with their titles, the More list (its screens' jobs open the others) and Back. */
    @Test
    public void j14_dashboard() throws Exception {
        pendingRequest();
        DashboardActivity dashboard = startDashboard().get();
        ViewPager pager = dashboard.findViewById(R.id.act_dashboard_viewpager);
        // The card depends on the access request loading, so the test waits for it before touching
        // any tab.
        waitUntil("the message card", () -> findText(dashboard, PENDING_NOTICE) != null);
        // Cameras is the starting page at pager item 0, so each tab in the loop is expected at i +
        // 1; for example Videos, the third entry, sits at item 3 and More at item 4.
        assertEquals("Cameras", title(dashboard));
        String[] titles = {"Daily Reports", "Photo Gallery", "Videos", "More"};
        int[] tabs = {R.id.nav_daily_reports, R.id.nav_photo_gallery, R.id.nav_vod, R.id.nav_more};
        for (int i = 0; i < tabs.length; i++) {
            click(dashboard, tabs[i]);
            assertEquals(titles[i], title(dashboard));
            assertEquals(i + 1, pager.getCurrentItem());
        }
        // Only these four rows open screens and are walked through moreRow; the rows in the next
        // loop are checked only for being present in the list.
        for (String row : new String[] {"Manage Children", "Chat", "Newsletters", "Contact"}) moreRow(dashboard, row);
        for (String row : new String[] {"Change password", "Request access to a child", "Settings", "Alex Lee"}) assertNotNull(findText(dashboard, row));

        // From the More tab, Back returns to the Cameras page, item 0, rather than finishing; the
        // same is then checked starting from Videos.
        back(dashboard);
        assertEquals(0, pager.getCurrentItem());
        click(dashboard, R.id.nav_vod);
        back(dashboard);
        assertEquals("Cameras", title(dashboard));
        // Once the card is closed its text is gone from the view tree, and a Back on the Cameras
        // page then finishes the activity.
        click(dashboard, R.id.act_dashboard_cardview_message_close);
        assertNull(findText(dashboard, PENDING_NOTICE));
        back(dashboard);
        assertTrue(dashboard.isFinishing());
    }

    /** J15: the child picked in the daily report is stored, and the report and the gallery follow it. */
    @Test
    public void j15_chooseChild() throws Exception {
        DashboardActivity dashboard = signedIn().get();
        click(dashboard, R.id.nav_daily_reports);
        ChildrenSpinner spinner = ((LoadingChildSpinner) dashboard.findViewById(R.id.frg_dailyreport_spinner)).childSpinner;
        // The first child's report is requested before any choice is made, so the spinner is
        // expected to hold both children by then.
        waitWhileTimePasses("Ann's report", () -> server.requests("GET children/1/daily-report") > 0);
        assertEquals(2, spinner.getCount());
        spinner.performClick();
        // Selecting position 1 is expected to store child id 2 in the shared AppContainer, and
        // that stored id then drives the report request for child 2.
        spinner.setSelection(1);
        assertEquals(2, AppContainer.getInstance(app).getSelectedChildId());
        waitWhileTimePasses("Ben's report", () -> server.requests("GET children/2/daily-report") > 0);

        click(dashboard, R.id.nav_photo_gallery);
        ChildrenSpinner gallery = ((LoadingChildSpinner) dashboard.findViewById(R.id.frg_gallery_spinner)).childSpinner;
        waitWhileTimePasses("Ben's pictures", () -> server.requests("GET children/2/pictures") > 0);
        assertEquals(2, ((Child) gallery.getSelectedItem()).getId());
        // No request ever went out for child 1's pictures, so the gallery opened straight on the
        // stored choice instead of on the first child.
        assertEquals(0, server.requests("GET children/1/pictures"));
    }

    /** J17: the daycare's details from the server. */
    @Test
    public void j17_daycareContact() throws Exception {
        DashboardActivity dashboard = signedIn().get();
        click(dashboard, R.id.nav_more);
        clickRow(findText(dashboard, "Contact"));
        waitUntil("the contact", () -> findText(dashboard, "Sunny Days Daycare") != null);
        // The address is a single text with embedded line breaks, so the view's text must hold
        // exactly those breaks to be found.
        for (String text : new String[] {"12 Maple Street\nLaval, QC H7N 1A1\nCanada", "450-555-0100", "info@sunnydays.example", "https://www.sunnydays.example"}) {
            // Passing the text as the assertion message names the missing field when the check
            // fails.
            assertNotNull(text, findText(dashboard, text));
        }
    }

    /** The message card a user closed stays closed when the dashboard is made again. */
    @Test
    public void messageCardKeepsItsClosedState() throws Exception {
        pendingRequest();
        ActivityController<DashboardActivity> controller = startDashboard();
        waitUntil("the message card", () -> findText(controller.get(), PENDING_NOTICE) != null);
        click(controller.get(), R.id.act_dashboard_cardview_message_close);
        // recreate destroys the activity and builds a new one, so controller.get() is read again
        // afterwards to reach the new instance.
        controller.recreate();
        // Waiting for a camera row lets the new instance finish loading first, so a card that
        // reappeared late would still be caught by the visibility check.
        waitUntil("the cameras", () -> findText(controller.get(), "Ann Lee") != null);
        assertEquals(View.GONE, controller.get().findViewById(R.id.act_dashboard_cardview_message).getVisibility());
    }

    /** With one child the spinner is hidden and that child is the one shown. */
    @Test
    public void spinnerHiddenWithOneChild() throws Exception {
        call(saveSession("terms@example.com", "secret3"), "terms", new JSONObject());
        DashboardActivity dashboard = startDashboard().get();
        click(dashboard, R.id.nav_daily_reports);
        // This account's only child is child 3, as this report request and the spinner count of
        // one below show.
        waitWhileTimePasses("Chloe's report", () -> server.requests("GET children/3/daily-report") > 0);
        ChildrenSpinner spinner = ((LoadingChildSpinner) dashboard.findViewById(R.id.frg_dailyreport_spinner)).childSpinner;
        assertEquals(1, spinner.getCount());
        // isShown is false when the view or any of its parents is not visible, so the check holds
        // whichever level hides the spinner.
        assertFalse(spinner.isShown());
    }
}
