/*
 * Covers the children screens under Robolectric: the Manage Children list in the dashboard, the
 * child form with its medical lists and photo, the request-access form and the QR scan of a
 * daycare code. Each test drives the real views, then compares what the screen shows with the
 * record the test server returns through call or a URL read. The form helper opens a child from
 * the list and waits for its record. save, addTo and medicalItem drive the form's menu and its
 * item dialog, so tests go open, edit, save, then read back from the server.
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
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import ca.quadatec.adamlib.barcode.widget.layout.CameraPreviewLayout;
import ca.quadatec.adamlib.widget.textview.MaterialEditText;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talrovik.AppTest;
import com.talrovik.R;
import com.talrovik.presentation.ui.childform.ChildFormActivity;
import com.talrovik.presentation.ui.registration.RegistrationActivity;
import com.talrovik.presentation.ui.requestchild.QRCaptureActivity;
import com.talrovik.presentation.ui.requestchild.RequestChildActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import unnamed.PermissionUtils;

/** Manage children, the child form and picture, and asking for access to a child (J16, J18-J21), from the dashboard. */
public class ChildrenJobsTest extends AppTest {

    /** The form of a child, opened from Manage Children. */
    private ChildFormActivity form(DashboardActivity dashboard, String child) {
        // The dashboard must already show the list holding the Manage Children row. The first wait
        // covers the children arriving from the server before a row is clicked.
        clickRow(findText(dashboard, "Manage Children"));
        waitUntil("the children", () -> findText(dashboard.findViewById(R.id.frg_managechildren_listview), child) != null);
        clickRow(findText(dashboard.findViewById(R.id.frg_managechildren_listview), child));
        ChildFormActivity form = next(dashboard, ChildFormActivity.class);
        // The child's name appearing in the form marks its record as loaded.
        waitUntil("the record", () -> findText(form, child) != null);
        return form;
    }

    private static void save(ChildFormActivity form) {
        shadowOf(form).clickMenuItem(R.id.action_save_childform);
    }

    private static CharSequence error(Activity activity, int id) {
        // Returns the raw CharSequence, null when the field has no error; callers convert it with
        // toString.
        return ((TextView) activity.findViewById(id)).getError();
    }

    private JSONObject childOnServer(int id) throws Exception {
        // Reads the child straight from the server with the test's token, without going through
        // the app.
        return call(token, "children/" + id, null).getJSONObject("ChildInfo");
    }

    /** Fills the medical item dialog now open and presses one of its buttons. */
    private static void medicalItem(String name, String description, int button) {
        // Uses the most recently shown dialog, so call it only right after the action that opens
        // one. A null name or description leaves that field as it is, which lets an edit change
        // only the name or press a button untouched.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (name != null) ((TextView) dialog.findViewById(R.id.dialog_medicalitem_edittext_name)).setText(name);
        if (description != null) ((TextView) dialog.findViewById(R.id.dialog_medicalitem_edittext_description)).setText(description);
        click(dialog.getButton(button));
    }

    private static void addTo(ChildFormActivity form, int list, String name, String description) {
        // The add button is looked up inside the given list's view, so the item goes to that list
        // and not to another list on the form.
        click(form.findViewById(list).findViewById(R.id.view_editablelistview_button_add));
        medicalItem(name, description, DialogInterface.BUTTON_POSITIVE);
    }

    /** J16: the children from the server; a row opens the child's form, and the list keeps its title after it. */
    @Test
    public void j16_manageChildren() throws Exception {
        // signedIn() returns the controller rather than the activity, so the test can stop and
        // restart the dashboard later.
        ActivityController<DashboardActivity> controller = signedIn();
        DashboardActivity dashboard = controller.get();
        click(dashboard, R.id.nav_more);
        ChildFormActivity form = form(dashboard, "Ben Lee");
        assertNotNull(findText(dashboard.findViewById(R.id.frg_managechildren_listview), "Ann Lee"));
        assertNotNull(findText(form, "2023-01-30"));
        // Pausing and stopping the dashboard, finishing the form and then restarting plays a
        // return from the form; the title must still read Manage Children afterwards.
        controller.pause().stop();
        form.finish();
        controller.restart().start().resume();
        assertEquals("Manage Children", dashboard.getSupportActionBar().getTitle());
        for (int visit = 2; visit <= 3; visit++) { // Back to More, then Manage Children again: the server's children anew
            dashboard.getOnBackPressedDispatcher().onBackPressed();
            waitUntil("the More list", () -> findText(dashboard, "Manage Children") != null);
            // The GET children count is taken before each reopening, and each visit must add
            // exactly one request.
            int calls = server.requests("GET children");
            clickRow(findText(dashboard, "Manage Children"));
            waitUntil("the children", () -> findText(dashboard.findViewById(R.id.frg_managechildren_listview), "Ben Lee") != null);
            assertNotNull(findText(dashboard.findViewById(R.id.frg_managechildren_listview), "Ann Lee"));
            assertEquals(calls + 1, server.requests("GET children"));
        }
    }

    /** J18: the record as the server holds it; edits saved go to the server and the form shows the saved record. */
    @Test
    public void j18_childForm() throws Exception {
        ChildFormActivity form = form(more(), "Ann Lee");
        // Each value doubles as its assertion message, so a missing one is named in the failure.
        for (String shown : new String[] {"2021-04-12", "5 Oak Avenue", "Laval", "Quebec", "H7N 2B2", "450-555-0111",
                "LEEA 2104 1234", "Dr. Chen", "450-555-0199", "1 Clinic Road", "H7N 3C3", "Peanuts", "Carries an EpiPen"}) {
            assertNotNull(shown, findText(form, shown));
        }
        // For this child, checkboxes 1 and 5 are checked and 6 is not; individual photo permission
        // is on and group is off.
        int[] days = {R.id.view_checkedweekview_checkbox_1, R.id.view_checkedweekview_checkbox_5, R.id.view_checkedweekview_checkbox_6};
        assertTrue(((CheckBox) form.findViewById(days[0])).isChecked() && ((CheckBox) form.findViewById(days[1])).isChecked());
        assertFalse(((CheckBox) form.findViewById(days[2])).isChecked());
        assertTrue(((CheckBox) form.findViewById(R.id.view_photopermissionview_individual)).isChecked());
        assertFalse(((CheckBox) form.findViewById(R.id.view_photopermissionview_group)).isChecked());

        type(form, R.id.act_childform_edittext_child_homephone, "450-555-0123");
        // Clicking group while individual is already on makes the server hold PicturePermitted as
        // 3.
        click(form, R.id.view_photopermissionview_group);
        // The added Nap item must reach the server as the first requirement, and its description
        // must show in the form after saving.
        addTo(form, R.id.act_childform_editablelistview_requirements, "Nap", "After lunch");
        save(form);
        waitUntil("the saved message", () -> findText(form, form.getString(R.string.message_child_saved)) != null);
        JSONObject child = childOnServer(1);
        assertEquals("450-555-0123", child.getString("HomePhone"));
        assertEquals(3, child.getInt("PicturePermitted"));
        assertEquals("Nap", child.getJSONObject("MedicalInfo").getJSONArray("Requirements").getJSONObject(0).getString("Name"));
        // The doctor's name was not edited, so this checks that saving keeps untouched nested
        // fields.
        assertEquals("Dr. Chen", child.getJSONObject("MedicalInfo").getJSONObject("Doctor").getString("Name"));
        assertNotNull(findText(form, "After lunch"));
    }

    /** With the record not loaded (the server away), an item added to a list shows there. */
    @Test
    public void childFormListWithoutTheRecord() throws Exception {
        DashboardActivity dashboard = more();
        clickRow(findText(dashboard, "Manage Children"));
        waitUntil("the children", () -> findText(dashboard.findViewById(R.id.frg_managechildren_listview), "Ann Lee") != null);
        // The server is stopped after the list loads, so the form opens with its record fetch
        // failing; an allergy added then must still show.
        server.stop();
        clickRow(findText(dashboard.findViewById(R.id.frg_managechildren_listview), "Ann Lee"));
        ChildFormActivity form = next(dashboard, ChildFormActivity.class);
        addTo(form, R.id.act_childform_editablelistview_allergies, "Dust", null);
        assertNotNull(findText(form, "Dust"));
    }

    /** J19: a gallery picture, cropped, becomes the child's photo on the server and in the form. */
    @Test
    public void j19_childPicture() throws Exception {
        ChildFormActivity form = form(more(), "Ben Lee");
        click(form, R.id.act_childform_button_edit_avatar);
        // The picture choices are searched for through the dialog window's decor view.
        clickRow(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose from the gallery"));
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(app.getCacheDir(), "gallery.jpg");
        // A flat green 300 by 200 picture, so any pixel of the cropped result can be checked for
        // green.
        Bitmap green = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        green.eraseColor(0xFF00AA00);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            green.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Peeked, not taken, so the same request intent can carry the crop result back to the
        // form.
        Intent cropRequest = shadowOf(form).peekNextStartedActivity();
        CropImageActivity crop = next(form, CropImageActivity.class);
        clickRow(findShown(crop, "Crop"));
        shadowOf(form).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        ImageView avatar = form.findViewById(R.id.act_childform_imageview_avatar);
        // The wait ends once the avatar holds a bitmap wider than 100 pixels; its pixel at (50,
        // 50) must then be green.
        waitWhileTimePasses("the new photo", () -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() > 100);
        assertTrue(green(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(50, 50)));
        // The stored photo is read back by id 2. It must be 640 wide and green at (320, 320).
        byte[] stored = new URL(server.url() + "child/photo/id/2").openStream().readAllBytes();
        Bitmap photo = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(640, photo.getWidth());
        assertTrue(green(photo.getPixel(320, 320)));
    }

    /** The picture's green, give or take the JPEG's loss. */
    private static boolean green(int pixel) {
        // Each channel may be off by less than 16. For example 0xFF05A30A passes: red is 5, green
        // 0xA3 is 7 from 0xAA, and blue is 10.
        return Color.red(pixel) < 16 && Math.abs(Color.green(pixel) - 0xAA) < 16 && Color.blue(pixel) < 16;
    }

    /** J20: errors on the form, then the request the server holds and the dialog that closes the screen. */
    @Test
    public void j20_requestAccess() throws Exception {
        DashboardActivity dashboard = more();
        clickRow(findText(dashboard, "Request access to a child"));
        RequestChildActivity request = next(dashboard, RequestChildActivity.class);
        // Submitting an empty form shows the required error on the code field, checked at once
        // without waiting.
        click(request, R.id.act_requestchild_button_submit);
        assertEquals(request.getString(R.string.error_field_required), error(request, R.id.view_childrequestinfo_edittext_daycarecode).toString());

        type(request, R.id.view_childrequestinfo_edittext_daycarecode, "CHLOE-99");
        type(request, R.id.view_childrequestinfo_edittext_childname, "Chloe Diaz");
        click(request, R.id.act_requestchild_button_submit);
        // CHLOE-99 is refused by the server, and its message shows as the code field's error.
        waitUntil("the refusal", () -> error(request, R.id.view_childrequestinfo_edittext_daycarecode) != null);
        assertEquals("Access denied.", error(request, R.id.view_childrequestinfo_edittext_daycarecode).toString());

        type(request, R.id.view_childrequestinfo_edittext_daycarecode, "CHLOE-42");
        AutoCompleteTextView relation = request.findViewById(R.id.view_childrequestinfo_edittext_relation);
        // A real tap, down and then up 50 ms later at (5, 5), opens the relation list through the
        // field's own touch handling rather than showDropDown.
        long now = SystemClock.uptimeMillis();
        relation.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        relation.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        waitUntil("the relations", relation::isPopupShowing);
        clickRow(findShown(request, "Father"));
        assertEquals("Father", relation.getText().toString());
        click(request, R.id.act_requestchild_button_submit);
        // Success shows a dialog with the request-sent message, and its positive button finishes
        // the screen.
        waitUntil("the success dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), request.getString(R.string.message_request_sent)));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(request.isFinishing());
        // The new request is the third child on the server, with id 3 and Active 0.
        JSONArray children = call(token, "children", null).getJSONArray("Children");
        assertEquals(3, children.getJSONObject(2).getInt("ChildId"));
        assertEquals(0, children.getJSONObject(2).getInt("Active"));
    }

    /** J21: the QR icon of the code field opens the scan, and the code the camera sees fills the field. */
    @Test
    public void j21_scanDaycareCode() throws Exception {
        // A camera is declared and its permission granted up front so the scan screen can start
        // without asking.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        RegistrationActivity registration = register();
        // The QR end icon sits in the code field's input layout, which
        // MaterialEditText.findInputLayout returns.
        click(MaterialEditText.findInputLayout(registration.findViewById(R.id.view_childrequestinfo_edittext_daycarecode)).findViewById(com.google.android.material.R.id.text_input_end_icon));
        // Peeked before the scan starts, so the scan's result can be routed back with this request
        // intent.
        Intent scanRequest = shadowOf(registration).peekNextStartedActivity();
        QRCaptureActivity scan = next(registration, QRCaptureActivity.class);
        ((CameraPreviewLayout) scan.preview).textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // After the surface is reported available by hand at 720 by 1280, SUNNY1 is encoded as a
        // 300 by 300 QR matrix and painted black on white into a frame for the camera source.
        BitMatrix code = new QRCodeWriter().encode("SUNNY1", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) frame.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        // The source must accept the frame; one second of main-looper time then lets the scan
        // finish with the code.
        assertTrue(scan.cameraSource.deliverFrame(frame));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(scan.isFinishing());
        // Handing the scan's result back fills the code field with SUNNY1.
        shadowOf(registration).receiveResult(scanRequest, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("SUNNY1", ((TextView) registration.findViewById(R.id.view_childrequestinfo_edittext_daycarecode)).getText().toString());
    }

    /** Asked for the camera, the user allows it: the scan starts the source it builds then, and a pinch zooms that one. */
    @Test
    public void scanAsksForTheCamera() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // The camera permission is not granted here, so the scan asks for it on start.
        ActivityController<QRCaptureActivity> controller = Robolectric.buildActivity(QRCaptureActivity.class).setup().visible();
        QRCaptureActivity scan = controller.get();
        String[] camera = shadowOf(scan).getLastRequestedPermission().requestedPermissions;
        assertEquals(android.Manifest.permission.CAMERA, camera[0]);
        // Pausing first plays the permission dialog covering the screen. The resume after the
        // grant is when the scan must build and start its camera source.
        controller.pause();
        shadowOf(app).grantPermissions(camera);
        scan.onRequestPermissionsResult(PermissionUtils.REQUEST_CAMERA, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        controller.resume();
        ((CameraPreviewLayout) scan.preview).textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // A pinch outward must raise the zoom above 1.2 on the running source, showing the gesture
        // reaches the source built after the grant.
        MediaJobsTest.pinchOut(scan.getWindow().getDecorView());
        assertTrue(scan.cameraSource.running);
        assertTrue(scan.cameraSource.zoom > 1.2f);
    }

    /** The required fields of the child form: each empty one gets its error, and nothing is sent. */
    @Test
    public void childFormRequiredFields() throws Exception {
        // This is another account whose child record is checked for required fields; the terms
        // endpoint is called with an empty object before the dashboard starts.
        token = saveSession("terms@example.com", "secret3");
        call(token, "terms", new JSONObject());
        DashboardActivity dashboard = startDashboard().get();
        click(dashboard, R.id.nav_more);
        ChildFormActivity form = form(dashboard, "Chloe Diaz");
        // Saving at once flags address, city, province, postal code and home phone as required,
        // then shows the required-fields snackbar.
        save(form);
        String required = form.getString(R.string.error_field_required);
        assertEquals(required, form.addressView.addressField.getError().toString());
        assertEquals(required, form.addressView.cityField.getError().toString());
        assertEquals(required, form.addressView.provinceField.getError().toString());
        assertEquals(required, form.addressView.postalCodeField.getError().toString());
        assertEquals(required, error(form, R.id.act_childform_edittext_child_homephone).toString());
        waitUntil("the snackbar", () -> findText(form, form.getString(R.string.error_empty_required_fields)) != null);
        // No PUT for child 3 is sent, and its home phone stays empty on the server.
        assertEquals(0, server.requests("PUT children/3"));
        assertEquals("", childOnServer(3).getString("HomePhone"));
    }

    /** Medical items: a nameless one is not added, an edit replaces its item, Remove drops it, and the server gets the lists. */
    @Test
    public void medicalItemsAddedUpdatedRemoved() throws Exception {
        ChildFormActivity form = form(more(), "Ann Lee");
        int conditions = R.id.act_childform_editablelistview_medicalconditions;
        // An item with an empty name is not added, so its description never appears.
        addTo(form, conditions, "", "No name");
        addTo(form, conditions, "Asthma", "Inhaler in the bag");
        assertNull(findText(form, "No name"));
        // Clicking an existing row reopens the item dialog, and OK with a new name replaces that
        // item rather than adding another.
        clickRow(findText(form, "Peanuts"));
        medicalItem("Tree nuts", null, DialogInterface.BUTTON_POSITIVE);
        assertNull(findText(form, "Peanuts"));
        clickRow(findText(form, "Tree nuts"));
        // The neutral button removes the item from its list.
        medicalItem(null, null, DialogInterface.BUTTON_NEUTRAL);
        assertNull(findText(form, "Tree nuts"));
        // Only the Asthma item is left in the conditions list.
        assertEquals(1, ((ListView) form.findViewById(conditions).findViewById(R.id.view_editablelistview_listview)).getCount());
        save(form);
        waitUntil("the saved message", () -> findText(form, form.getString(R.string.message_child_saved)) != null);
        JSONObject medical = childOnServer(1).getJSONObject("MedicalInfo");
        // The saved record must lack an Allergies key and list Asthma first under Conditions.
        assertFalse(medical.has("Allergies"));
        assertEquals("Asthma", medical.getJSONArray("Conditions").getJSONObject(0).getString("Name"));
    }
}
