/*
 * Exercises the live camera screens, the video list and player, the photo gallery and picture
 * viewer, and the daily report. It drives them with synthetic touch events, menu clicks and
 * Robolectric's main-looper clock. Most tests start from dashboard(), which waits for the camera
 * rows, and then reach another activity through its controller. That lets the screen be paused,
 * stopped and resumed the way a user leaves and returns. The watching field carries the stream
 * screen's controller from watch to leaveAndReturn or to direct lifecycle calls, so watch must run
 * first. wifi() is called before a stream starts when video rather than snapshots is wanted, and
 * the server's request counts prove which loads happened.
 */
package com.talrovik.presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;
import ca.quadatec.adamlib.stream.widget.streamview.StreamView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrovik.AppTest;
import com.talrovik.R;
import com.talrovik.presentation.ui.gallery.PictureActivity;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Cameras, videos, gallery and daily report (J22-J29), from the dashboard after a saved session. */
public class MediaJobsTest extends AppTest {

    private DashboardActivity dashboard() throws Exception {
        DashboardActivity dashboard = signedIn().get();
        // The camera list is loaded once Ann's row appears, and the later clicks on camera rows
        // need it.
        waitUntil("the cameras", () -> findText(dashboard, "Ann Lee") != null);
        return dashboard;
    }

    /** The device is on Wi-Fi (Robolectric's default network is mobile, a metered one). */
    private void wifi() {
        // Replacing the active network with a connected Wi-Fi one makes the stream view play
        // video. Tests that skip this run on the metered default and get snapshots instead, as the
        // metered-network test shows.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    /** The stream screen's controller, to leave the screen and come back as Android does. */
    private ActivityController<StreamActivity> watching;

    private StreamActivity watch(DashboardActivity dashboard, String camera) {
        clickRow(findText(dashboard, camera));
        // The controller is kept, not just the activity, so later lifecycle steps can be driven on
        // the same screen; leaveAndReturn depends on this field being set.
        watching = nextController(dashboard, StreamActivity.class);
        return watching.get();
    }

    /** The user leaves the stream screen (its state saved) and comes back to it. */
    private void leaveAndReturn() {
        // The order follows Android's own: pause, save state, stop, then restart, start, resume,
        // so whatever the screen saves and restores on a real return is exercised.
        watching.pause().saveInstanceState(new android.os.Bundle()).stop();
        watching.restart().start().resume();
    }

    private static void tab(DashboardActivity dashboard, int item) {
        ((BottomNavigationView) dashboard.findViewById(R.id.act_dashboard_bottomnavigation)).setSelectedItemId(item);
        // Idling runs the fragment switch that the selection posts, so the tab's views can be
        // found straight after.
        ShadowLooper.idleMainLooper();
    }

    /** Lets time pass on the main thread (the app's delayed posts and animations). */
    private static void pass(long millis) {
        // The paused looper's clock moves on by millis and everything due by then runs; no real
        // time passes.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** As waitUntil, moving the app's clock on by {@code step} a round (the stream screen's timers wait on it). */
    private static void waitInSteps(String what, long step, BooleanSupplier condition) {
        waitUntil(what, () -> {
            if (condition.getAsBoolean()) return true;
            // Each false round moves the clock on by step before polling again. A timer due in 150
            // s is therefore reached after at most one 150000 ms step, and the 30-minute watch
            // limit after one half-hour step.
            pass(step);
            return false;
        });
    }

    /** Half an hour at a time until the stream screen asks whether the user is still watching. */
    private static AlertDialog stillWatching() {
        waitInSteps("the watch limit's question", 30 * 60000, () -> dialogText("Are you still watching?") != null);
        // The latest dialog is the one whose text the condition just found, which the stream
        // screen shows as an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void touch(View view, int action, float x, float y, long downTime, long time) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // obtain takes events from a shared pool, so each one is recycled once dispatched; the
        // final 0 is the meta state.
        event.recycle();
    }

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y, t, t);
        touch(view, MotionEvent.ACTION_UP, x, y, t, t + 50);
        touch(view, MotionEvent.ACTION_DOWN, x, y, t + 150, t + 150);
        touch(view, MotionEvent.ACTION_UP, x, y, t + 150, t + 200);
        // Two down-up pairs, each 50 ms long, begin 150 ms apart at the view's centre, inside the
        // platform's double-tap timeout. The pass afterwards runs any callbacks the gesture
        // delayed.
        pass(1000);
    }

    /** Two fingers move apart from the view's centre. */
    static void pinchOut(View view) {
        long t = SystemClock.uptimeMillis();
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        for (int step = 0; step <= 10; step++) {
            // Each finger sits d from the centre, growing 20 px a step from 100 at step 0 to 300
            // at step 10, so the span between the fingers triples from 200 to 600 px.
            float d = 100 + step * 20;
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = cx - d;
            a.y = b.y = cy;
            b.x = cx + d;
            // Step 0 puts the first finger down alone and step 1 adds pointer index 1 through the
            // action's pointer-index bits. Steps 2 to 9 move both fingers, and step 10 lifts
            // pointer index 1.
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 1 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : step == 10 ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // At step 0 only one pointer is reported, so only coordinates a are read there.
            int pointers = step == 0 ? 1 : 2;
            // Event times run 20 ms apart from t; the trailing arguments are meta state, button
            // state, x and y precision, device id, edge flags, source and flags.
            MotionEvent event = MotionEvent.obtain(t, t + step * 20, action, pointers, ids, new MotionEvent.PointerCoords[] {a, b},
                    0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // The first finger's up ends the gesture at t + 220, 20 ms after the last step.
        touch(view, MotionEvent.ACTION_UP, cx, cy, t, t + 220);
        pass(1000);
    }

    /** A finger swipes from right to left across the view. */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, t, t);
        // The finger travels from 90% to 10% of the width in eight moves of a tenth each, 10 ms
        // apart, so 80% of the width is covered in 90 ms.
        for (int step = 1; step <= 8; step++)
            touch(view, MotionEvent.ACTION_MOVE, view.getWidth() * (0.9f - step * 0.1f), y, t, t + step * 10);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, t, t + 90);
        // The pass runs the scroll that follows the swipe, so the next item is in place before the
        // title is checked.
        pass(2000);
    }

    private static String html(DashboardActivity dashboard) {
        WebView web = dashboard.findViewById(R.id.frg_dailyreport_webview);
        // An empty string stands for nothing loaded yet, so contains checks inside waits simply
        // fail until a report arrives, and never hit null.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static TextView dialogText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed or never-shown dialog gives null, so waits keep polling and assertNull
        // checks pass while no question is up.
        return dialog != null && dialog.isShowing() ? (TextView) findText(dialog.getWindow().getDecorView(), text) : null;
    }

    @Test
    public void j22_camerasListShowsTheCamerasOfTheApprovedChildren() throws Exception {
        DashboardActivity dashboard = dashboard();
        // Both approved children's cameras are listed and the empty-state text is absent.
        assertNotNull(findText(dashboard, "Ben Lee"));
        assertNull(findText(dashboard, "No cameras to watch."));
    }

    @Test
    public void theCamerasListShowsItsEmptyStateWithoutApprovedChildren() throws Exception {
        // Both endAccess calls happen before signedIn, so the list is empty from its first load.
        server.endAccess(1, 1);
        server.endAccess(1, 2);
        DashboardActivity dashboard = signedIn().get();
        waitUntil("the empty list", () -> findText(dashboard, "No cameras to watch.") != null);
    }

    @Test
    public void j23_watchCameraLivePlaysTheHlsStreamAndZooms() throws Exception {
        wifi();
        StreamActivity stream = watch(dashboard(), "Ann Lee");
        // Ready means a player exists, its state is READY and the view reports playing; on Wi-Fi
        // the view builds a player, while the metered test expects none.
        waitWhileTimePasses("the player ready", () -> stream.getStreamView().player != null
                && stream.getStreamView().player.getPlaybackState() == Player.STATE_READY && stream.getStreamView().isPlaying());
        assertTrue(stream.getStreamView().getStreamURL().contains("streams/1/live.m3u8"));
        // The toolbar is hidden while streaming, yet the camera's name is still shown on the
        // screen.
        assertEquals(View.GONE, stream.getToolbar().getVisibility());
        assertNotNull(findText(stream, "Ann Lee"));
        pinchOut(stream.getStreamView());
        // The fingers spread from 200 to 600 px apart; a scale above 1.2 is enough to show the
        // zoom took effect.
        assertTrue(stream.getStreamView().playerView.getScaleX() > 1.2f);
        leaveAndReturn();
        assertTrue(stream.getStreamView().player.getPlayWhenReady()); // away and back: it plays again
        // Switching the same view to image mode with the snapshot URL must stop the player it
        // still holds.
        stream.getStreamView().setStream(StreamView.MODE_IMAGE, stream.getStreamView().getStreamURL().replace("live.m3u8", "snapshot.jpg"));
        assertTrue(!stream.getStreamView().player.isPlaying()); // snapshots in place of the video stop the player
    }

    @Test
    public void j24_alternateLiveScreenPlaysTheSameStreamInItsPlayerView() throws Exception {
        wifi();
        DashboardActivity dashboard = dashboard();
        clickRow(findText(dashboard, "Ann Lee"));
        // The intent the dashboard started for StreamActivity is reused with only its class
        // changed, so the alternate screen gets the same extras.
        Intent intent = shadowOf(dashboard).getNextStartedActivity().setClass(app, StreamActivityAlt.class);
        ActivityController<StreamActivityAlt> controller = Robolectric.buildActivity(StreamActivityAlt.class, intent).setup().visible();
        StreamActivityAlt alt = controller.get();
        waitWhileTimePasses("the player ready", () -> alt.player.getPlaybackState() == Player.STATE_READY && alt.player.isPlaying());
        // The stream view must be bound to this activity's own player object, compared by
        // identity.
        assertTrue(alt.getStreamView().getPlayer() == alt.player);
        assertEquals("Ann Lee", ((TextView) alt.findViewById(R.id.exo_title)).getText().toString());
        clickRow(findText(alt.findViewById(R.id.frg_cameras_listview), "Ann Lee")); // the camera playing: it plays on
        assertTrue(alt.player.isPlaying());
        controller.pause().stop().restart().start().resume(); // away and back: it plays again
        // After the lifecycle round the player must be playing again and still be the one attached
        // to the view.
        waitWhileTimePasses("playing again", () -> alt.player.isPlaying() && alt.getStreamView().getPlayer() == alt.player);
        doubleTap(alt.getStreamView());
        // A double tap is expected to zoom to about 2, within 0.1.
        assertEquals(2f, alt.getStreamView().zoomEngine.getZoom(), 0.1f);
        click(alt, R.id.exo_back);
        assertTrue(alt.isFinishing());
    }

    @Test
    public void j25_videosListShowsTheVideosNewestFirstWithThumbnails() throws Exception {
        DashboardActivity dashboard = dashboard();
        tab(dashboard, R.id.nav_vod);
        waitUntil("the videos", () -> findText(dashboard, "Garden walk") != null);
        RecyclerView list = dashboard.findViewById(R.id.frg_vod_listview);
        String[] titles = {"Music time", "Morning circle", "Garden walk"};
        for (int i = 0; i < titles.length; i++) {
            // Rows 0 to 2 are read through the layout manager, which finds only laid-out rows, so
            // all three must be on screen.
            View row = list.getLayoutManager().findViewByPosition(i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.listrow_vod_textview_title)).getText().toString());
            // Each thumbnail loads asynchronously, so time passes until its image view holds a
            // drawable.
            waitWhileTimePasses("a thumbnail", () -> ((ImageView) row.findViewById(R.id.listrow_vod_imageview_preview)).getDrawable() != null);
        }
    }

    @Test
    public void j26_playVideoSeeksTenSecondsBackAndForth() throws Exception {
        DashboardActivity dashboard = dashboard();
        tab(dashboard, R.id.nav_vod);
        waitUntil("the videos", () -> findText(dashboard, "Music time") != null);
        clickRow(findText(dashboard, "Music time"));
        ActivityController<VoDActivity> controller = nextController(dashboard, VoDActivity.class);
        VoDActivity vod = controller.get();
        waitWhileTimePasses("the player ready", () -> vod.player.getPlaybackState() == Player.STATE_READY);
        assertEquals("Music time", ((TextView) vod.findViewById(R.id.exo_title)).getText().toString());
        // Playback is held first so that only the seek buttons move the position; a playing video
        // would drift past the 500 ms margins.
        vod.player.setPlayWhenReady(false);
        click(vod, R.id.exo_ffwd);
        // Fast-forward must move the position to 10000 ms, give or take 500.
        waitUntil("10 s on", () -> Math.abs(vod.player.getCurrentPosition() - 10000) < 500);
        click(vod, R.id.exo_rew);
        // Rewind from there by the same step brings the position back under 500 ms.
        waitUntil("back at the start", () -> vod.player.getCurrentPosition() < 500);
        controller.pause().stop().restart().start().resume(); // away and back: a new player plays it again
        // vod.player is read again after resuming, so the field is expected to hold the player
        // made on return.
        waitWhileTimePasses("the player ready again", () -> vod.player.getPlaybackState() == Player.STATE_READY);
    }

    @Test
    public void j27_galleryShowsTheChosenChildsPicturesAndKeepsThoseLoaded() throws Exception {
        DashboardActivity dashboard = dashboard();
        tab(dashboard, R.id.nav_photo_gallery);
        RecyclerView grid = dashboard.findViewById(R.id.frg_gallery_recyclerview);
        // Ann's album is expected to hold 25 pictures, with at least one row laid out.
        waitWhileTimePasses("Ann's pictures", () -> grid.getAdapter().getItemCount() == 25 && grid.getChildCount() > 0);
        waitWhileTimePasses("a thumbnail", () -> ((ImageView) grid.getChildAt(0).findViewById(R.id.listitem_thumbnail_imageview)).getDrawable() != null);
        unnamed.GalleryFragment gallery = (unnamed.GalleryFragment) dashboard.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof unnamed.GalleryFragment).findFirst().get();
        // Three loads are started in a row, ending with Ben, before any of them is answered.
        gallery.presenter.loadPictures("2", "0", "10000", false); // Ben, Ann, then Ben again before Ben's album answers
        gallery.presenter.loadPictures("1", "0", "10000", false);
        gallery.presenter.loadPictures("2", "0", "10000", false);
        gallery.childSpinner.childSpinner.setSelection(1);
        waitWhileTimePasses("Ben's pictures", () -> grid.getAdapter().getItemCount() == 12);
        long settled = System.currentTimeMillis() + 1000; // a load replaced by a newer one adds nothing
        // One real second passes so that any stale load that was going to append can finish; the
        // count must still be 12 after it.
        waitWhileTimePasses("the loads to settle", () -> System.currentTimeMillis() > settled);
        assertEquals(12, grid.getAdapter().getItemCount());
        // A single request for Ben shows the repeated loads and the spinner choice did not each
        // fetch the album.
        assertEquals(1, server.requests("GET children/2/pictures"));
        gallery.childSpinner.childSpinner.setSelection(0);
        waitWhileTimePasses("Ann's pictures again", () -> grid.getAdapter().getItemCount() == 25);
        // Back on Ann, her 25 pictures return from what was already loaded, without a second
        // request.
        assertEquals(1, server.requests("GET children/1/pictures"));
        // Pull to refresh asks the service for the album again, forced (Robolectric draws no pull animation): only
        // what the album lacks is fetched and appended.
        AtomicReference<Object> refreshed = new AtomicReference<>();
        // The true flag forces a server fetch; both callbacks store into refreshed, so the wait
        // ends whichever one is called.
        unnamed.DaycareService.getInstance(dashboard).fetchPictures(true, "1", 0, 10000, refreshed::set, (result, extras) -> refreshed.set(result));
        waitUntil("the refresh", () -> refreshed.get() != null);
        // A second request for child 1 shows the forced fetch reached the server, and a total of
        // 25 shows nothing was duplicated.
        assertEquals(2, server.requests("GET children/1/pictures"));
        assertEquals(25, ((unnamed.GalleryData) refreshed.get()).getPictures().size());
    }

    @Test
    public void j28_pictureViewerSwipesSavesAndShares() throws Exception {
        DashboardActivity dashboard = dashboard();
        tab(dashboard, R.id.nav_photo_gallery);
        RecyclerView grid = dashboard.findViewById(R.id.frg_gallery_recyclerview);
        waitWhileTimePasses("the pictures", () -> grid.getChildCount() > 0);
        click(grid.getChildAt(0));
        PictureActivity viewer = next(dashboard, PictureActivity.class);
        waitWhileTimePasses("the picture", () -> viewer.recyclerView.getChildCount() > 0
                && ((ImageView) viewer.recyclerView.getChildAt(0).findViewById(R.id.listitem_picture_squareimageview)).getDrawable() != null);
        // The first grid picture opens with its title in the action bar.
        assertEquals("Playtime 1", viewer.getSupportActionBar().getTitle().toString());
        swipeLeft(viewer.recyclerView);
        // contentEquals is used because the action-bar title is a CharSequence and may not be a
        // String.
        waitUntil("the next picture", () -> "Playtime 2".contentEquals(viewer.getSupportActionBar().getTitle()));
        // Position 1 is the picture the swipe moved to.
        ImageView photo = (ImageView) viewer.recyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.listitem_picture_squareimageview);
        waitWhileTimePasses("the picture", () -> photo.getDrawable() != null);
        assertEquals(1, server.requests("GET children/1/pictures/2")); // Ann's full-size picture
        // The resolver gives the next inserted row id 7, so saving writes to the images URI with 7
        // appended, where the registered stream collects the bytes.
        shadowOf(viewer.getContentResolver()).setNextDatabaseIdForInserts(7);
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        // The device's picture store takes the saved photo.
        shadowOf(viewer.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), saved);
        shadowOf(viewer).clickMenuItem(R.id.action_save);
        waitWhileTimePasses("saved", () -> findText(viewer, "Successfully saved photo!") != null);
        // The first insert's display name must be the picture currently shown, Playtime 2, not the
        // first one opened.
        assertEquals("Playtime 2", shadowOf(viewer.getContentResolver()).getInsertStatements().get(0).getContentValues()
                .getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME));
        shadowOf(viewer).clickMenuItem(R.id.action_share);
        waitWhileTimePasses("the share chooser", () -> shadowOf(viewer).peekNextStartedActivity() != null);
        // The started activity is the share chooser, and the SEND intent it wraps is read from
        // EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.talrovik.fileprovider", picture.getAuthority());
        // The shared URI must come from the app's file provider and open to at least one byte.
        assertTrue(app.getContentResolver().openInputStream(picture).read() != -1);
        assertEquals("Ann at play", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void j29_dailyReportShowsTheLatestReportTheAbsentDayAndWhyThereIsNoOther() throws Exception {
        DashboardActivity dashboard = dashboard();
        // The port is kept so the server can come back on the same address after being stopped.
        int port = server.port();
        server.stop();
        tab(dashboard, R.id.nav_daily_reports);
        // With the server down the first report load fails and shows a dialog, which is dismissed
        // before the server restarts.
        waitWhileTimePasses("the failed load", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        server.start(port);
        ((com.talrovik.presentation.ui.children.LoadingChildSpinner) dashboard.findViewById(R.id.frg_dailyreport_spinner)).childSpinner.setSelection(0); // Ann again
        // Reselecting Ann on the spinner retries the load against the restarted server, which now
        // answers with the latest report.
        waitWhileTimePasses("today's report", () -> html(dashboard).contains("Ann ate all her lunch"));
        click(dashboard, R.id.frg_dailyreport_button_next);
        // No report follows the one shown, so Next shows a dialog naming day(0) instead of loading
        // a page.
        waitUntil("not found", () -> dialogText("There is no daily report after " + day(0) + ".") != null);
        ShadowDialog.getLatestDialog().dismiss();
        click(dashboard, R.id.frg_dailyreport_button_prev);
        // One step back is a day the child was absent, shown as a page in the web view rather than
        // as a dialog.
        waitUntil("the absent day", () -> html(dashboard).contains("Your child was absent on " + day(1) + "."));
        // The date button shows yesterday in medium style: now minus 86400000 ms, one day.
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(new Date(System.currentTimeMillis() - 86400000L)),
                ((TextView) dashboard.findViewById(R.id.frg_dailyreport_button_pickDate)).getText().toString());
        click(dashboard, R.id.frg_dailyreport_button_prev);
        waitUntil("the report before", () -> html(dashboard).contains("Ann painted a sun."));
        click(dashboard, R.id.frg_dailyreport_button_prev);
        // Past the oldest report a dialog appears, and the page keeps the last report loaded
        // rather than clearing it.
        waitUntil("not approved", () -> dialogText("There is no daily report before " + day(2) + ".") != null);
        assertTrue(html(dashboard).contains("Ann painted a sun."));
    }

    // ---- the rules the jobs rest on ----------------------------------------------------------------------------

    @Test
    public void aMeteredNetworkShowsSnapshotsOneGetAtATimeAndWiFiPlaysVideo() throws Exception {
        DashboardActivity dashboard = dashboard();
        StreamActivity stream = watch(dashboard, "Ann Lee");
        // Without wifi() the view shows snapshots: an image view with a drawable and no player,
        // while isPlaying still reports true.
        waitUntil("a snapshot", () -> stream.getStreamView().imageView != null && stream.getStreamView().imageView.getDrawable() != null);
        assertNull(stream.getStreamView().player);
        assertTrue(stream.getStreamView().isPlaying());
        int gets = server.requests("GET streams/1/snapshot.jpg");
        android.graphics.Bitmap first = stream.getStreamView().imageView.getBitmap();
        waitUntil("the next snapshot", () -> stream.getStreamView().imageView.getBitmap() != first);
        // Exactly one more snapshot GET happened between two different bitmaps, so fetches are
        // made one at a time.
        assertEquals(gets + 1, server.requests("GET streams/1/snapshot.jpg"));
        // Away from the screen no snapshot is fetched; back on it they come again.
        watching.pause().saveInstanceState(new android.os.Bundle()).stop();
        int away = server.requests("GET streams/1/snapshot.jpg");
        // If the loader kept running while stopped, 4.5 s of real sleep would let one more GET
        // through after its 3.5 s wait.
        Thread.sleep(4500); // past the loader's 3.5 s wait
        assertEquals(away, server.requests("GET streams/1/snapshot.jpg"));
        watching.restart().start().resume();
        waitUntil("a snapshot again", () -> server.requests("GET streams/1/snapshot.jpg") > away);
        // Stopped during a fetch and started again: the old loader's late end leaves the new one fetching.
        StreamView view = stream.getStreamView();
        // Holding the server's monitor blocks its answers, so the fetch the loader starts after
        // its 3.5 s wait is still pending when the view is stopped and restarted.
        synchronized (server) { // the server answers nothing meanwhile
            Thread.sleep(4000); // past the loader's 3.5 s wait, into its next fetch
            view.stop();
            view.setStream(StreamView.MODE_IMAGE, view.getStreamURL());
        }
        // The pending old fetch and two from the new loader must all arrive; if the old loader's
        // late end had stopped the new one, the count would stall below this.
        waitUntil("the old fetch and two new", () -> server.requests("GET streams/1/snapshot.jpg") >= gets + 4);
        wifi();
        // Once on Wi-Fi, picking Ben's row plays his live HLS stream in place of snapshots and
        // hides the image view.
        clickRow(findText(stream, "Ben Lee"));
        waitWhileTimePasses("Ben's video", () -> stream.getStreamView().player != null
                && stream.getStreamView().player.getPlaybackState() == Player.STATE_READY);
        assertTrue(stream.getStreamView().getStreamURL().contains("streams/2/live.m3u8"));
        assertEquals(View.GONE, stream.getStreamView().imageView.getVisibility());
    }

    @Test
    public void theWatchLimitDialogPausesTheStreamAndContinuesOrStops() throws Exception {
        wifi();
        StreamActivity stream = watch(dashboard(), "Ann Lee");
        waitWhileTimePasses("playing", () -> stream.getStreamView().isPlaying() && stream.getStreamView().player.getPlayWhenReady());
        // Ann's watch limit on the server is 30 minutes: the screen asks once they have passed, not at 29.
        pass(29 * 60000);
        // The real sleep lets a timer that ran out post its question, and the idle that follows
        // runs that post.
        Thread.sleep(200); // time for a timer that ran out to ask
        ShadowLooper.idleMainLooper();
        // After 29 minutes there is no question yet.
        assertNull(dialogText("Are you still watching?"));
        View overlay = stream.findViewById(R.id.act_stream_overlay);
        // stillWatching moves on 30 minutes more, past the limit; the question comes with the
        // overlay shown and playback held.
        AlertDialog question = stillWatching();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(!stream.getStreamView().player.getPlayWhenReady());
        // Continuing hides the overlay and resumes playWhenReady; the next stillWatching has to
        // reach the limit again, so the timer started over.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(stream.getStreamView().player.getPlayWhenReady());
        // Stopping ends playback and hides the overlay as well.
        stillWatching().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!stream.getStreamView().isPlaying());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void keepAliveRenewsTheStreamAndAnEndedAccessStopsIt() throws Exception {
        wifi();
        StreamActivity stream = watch(dashboard(), "Ann Lee");
        waitWhileTimePasses("playing", () -> stream.getStreamView().isPlaying());
        // The screen renews its stream every 150 s while it plays.
        waitInSteps("the keep-alive", 150000, () -> server.requests("POST streams/1/keepalive") > 0);
        assertNull(findText(stream, "Access to Ann Lee expired!"));
        // Once access ends on the server, the next renewal brings the expired message, Ann's row
        // leaves the list and playback stops.
        server.endAccess(1, 1);
        waitInSteps("the message", 150000, () -> findText(stream, "Access to Ann Lee expired!") != null);
        waitUntil("Ann's camera gone", () -> findText(stream, "Ann Lee") == null);
        assertTrue(!stream.getStreamView().isPlaying());
    }
}
