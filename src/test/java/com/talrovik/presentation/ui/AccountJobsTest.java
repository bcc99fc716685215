/*
 * Drives the account screens end to end under Robolectric. Each test reaches a screen through the
 * real buttons, types and clicks in its views, then checks both what the screen shows and what the
 * test server holds. Server state is read back with post, call or a plain URL read. The private
 * helpers read a field's error or text, hand a child screen's result back to the screen that
 * started it, and pick a row from a list. picture and size make and measure JPEGs for the avatar
 * tests. Server state written by one step, such as a new password, a new account or an edited
 * profile, is what later steps in the same test check.
 */
package com.talrovik.presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.libraries.places.compat.ui.PlaceAutocompleteActivity;
import com.talrovik.AppTest;
import com.talrovik.R;
import com.talrovik.presentation.ui.registration.RegistrationActivity;
import com.talrovik.presentation.ui.user.UserInfoFormActivity;
import com.talrovik.presentation.ui.user.password.ChangePassActivity;
import com.talrovik.presentation.ui.user.password.ForgotPassActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AppContainer;
import unnamed.DaycareApi;
import unnamed.UserProfile;

/** The password, registration and profile jobs (J7-J11), each from the screen the user starts on. */
public class AccountJobsTest extends AppTest {

    /**
     * Converts the field's CharSequence error to a String so assertEquals can compare it with a
     * getString resource. Returns null when no error is set, which the waitUntil conditions test
     * for.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Reads the shown text of any TextView subclass, edit fields included, as a String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hands {@code to}'s result back to {@code from}, which started it for a result. */
    private static void answer(Activity from, Activity to) {
        // The intent that launched to is the request that from recorded when it started to for a
        // result. Passing it lets Robolectric route to's result code and data to from's
        // onActivityResult under the matching request.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** Taps a field that opens a list (a picker dialog or a drop-down) and picks the row {@code option}. */
    private static void pick(Activity activity, int id, String option) {
        // Waits for the row before clicking, because a picker dialog or drop-down may appear only
        // after the main looper has run.
        click(activity, id);
        waitUntil(option, () -> findShown(activity, option) != null);
        clickRow(findShown(activity, option));
    }

    /** J7: a bad address gets its field error; a known one is sent a reset link, and the dialog's OK closes the screen. */
    @Test
    public void j7_forgotPassword() throws Exception {
        // Starts from the sign-in screen so the forgot-password screen is reached through its real
        // button.
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.act_login_button_forgot);
        ForgotPassActivity forgot = next(login, ForgotPassActivity.class);
        // This address has no top-level domain, so it fails the app's own format check, and the
        // field error is asserted straight after the click without waiting.
        type(forgot, R.id.act_registration_edittext_email, "parent@example");
        click(forgot, R.id.act_forgotpass_button_submit);
        assertEquals(forgot.getString(R.string.error_invalid_email), error(forgot, R.id.act_registration_edittext_email));

        // A well-formed but unknown address reaches the server. Its refusal shows as the invalid
        // address or password message, and nothing lands in the outbox.
        type(forgot, R.id.act_registration_edittext_email, "nobody@example.com");
        click(forgot, R.id.act_forgotpass_button_submit);
        waitUntil("the server's answer", () -> findShown(forgot, forgot.getString(R.string.error_code_invalid_email_address_password)) != null);
        assertTrue(server.outbox().isEmpty());

        // For a known address the server queues one message. The assertion joins its To and Kind
        // fields with a space, expecting the typed address followed by reset.
        type(forgot, R.id.act_registration_edittext_email, "parent@example.com");
        click(forgot, R.id.act_forgotpass_button_submit);
        waitUntil("the reset dialog", () -> findShown(forgot, forgot.getString(R.string.forgotpass_reset_title)) != null);
        assertEquals("parent@example.com reset", server.outbox().get(0).getString("To") + " " + server.outbox().get(0).getString("Kind"));
        // OK on the reset dialog finishes the forgot-password screen.
        clickRow(findShown(forgot, "OK"));
        assertTrue(forgot.isFinishing());
    }

    /** J8: mismatch and weak-password errors, then the server takes only the new password and the user is signed out. */
    @Test
    public void j8_changePassword() throws Exception {
        // Change password is a row in the list of the dashboard returned by more().
        DashboardActivity dashboard = more();
        clickRow(findText(dashboard, "Change password"));
        ChangePassActivity change = next(dashboard, ChangePassActivity.class);
        // Better1 against Better2 is a mismatch, so the error lands on the confirm field rather
        // than the new-password field.
        type(change, R.id.frg_changepass_edittext_newpass, "Better1");
        type(change, R.id.frg_changepass_edittext_confirmpass, "Better2");
        click(change, R.id.frg_changepass_button_changepass);
        assertEquals(change.getString(R.string.error_confirm_password_bad), error(change, R.id.frg_changepass_edittext_confirmpass));
        // These match but are all lower case, so better1 is rejected by the strength rule, with
        // the error on the new-password field.
        type(change, R.id.frg_changepass_edittext_newpass, "better1");
        type(change, R.id.frg_changepass_edittext_confirmpass, "better1");
        click(change, R.id.frg_changepass_button_changepass);
        assertEquals(change.getString(R.string.error_invalid_password), error(change, R.id.frg_changepass_edittext_newpass));

        // A matching, accepted password moves the user straight to the sign-in screen.
        type(change, R.id.frg_changepass_edittext_newpass, "Better1");
        type(change, R.id.frg_changepass_edittext_confirmpass, "Better1");
        click(change, R.id.frg_changepass_button_changepass);
        LoginActivity login = next(change, LoginActivity.class);
        assertNotNull(login.findViewById(R.id.act_login_button_signin));
        // The old password must now fail, which post reports as an IOException, while Better1
        // returns a token: the server keeps only the new password.
        assertThrows(IOException.class, () -> post("login", new JSONObject().put("Email", "parent@example.com").put("Password", "secret1")));
        assertNotNull(post("login", new JSONObject().put("Email", "parent@example.com").put("Password", "Better1")).getString("Token"));
    }

    /** J9: the three pages, then the account is on the server with each field where it belongs, and the complete page shows. */
    @Test
    public void j9_register() throws Exception {
        // The child fields are typed first here, so register() hands over the screen on its child
        // page, index 1, and Next then moves it to index 2.
        RegistrationActivity registration = register();

        type(registration, R.id.view_childrequestinfo_edittext_daycarecode, "SUNNY1");
        type(registration, R.id.view_childrequestinfo_edittext_childname, "Mia");
        // The relation field is an AutoCompleteTextView; showDropDown opens its list directly,
        // without a tap.
        registration.<AutoCompleteTextView>findViewById(R.id.view_childrequestinfo_edittext_relation).showDropDown();
        waitUntil("the relations", () -> findShown(registration, "Mother") != null);
        clickRow(findShown(registration, "Mother"));
        click(registration, R.id.act_registration_btn_next);
        waitUntil("the contact page", () -> registration.viewPager.getCurrentItem() == 2);

        type(registration, R.id.act_registration_edittext_firstname, "Kim");
        type(registration, R.id.act_registration_edittext_lastname, "Tran");
        type(registration, R.id.view_address_edittext_address, "12 Elm St");
        type(registration, R.id.view_address_edittext_city, "Calgary");
        // Province comes from a list, so pick is used. The shown label Alberta is expected on the
        // server as AB.
        pick(registration, R.id.view_address_edittext_province, "Alberta");
        type(registration, R.id.view_address_edittext_postalcode, "T2P 1J9");
        type(registration, R.id.act_registration_edittext_homephone, "403-555-0101");
        type(registration, R.id.act_registration_edittext_workphone, "403-555-0102");
        type(registration, R.id.act_registration_edittext_cellphone, "403-555-0103");
        click(registration, R.id.act_registration_btn_next);
        // Index 3 is the complete page, where the Next button reads as the platform OK string.
        waitUntil("the complete page", () -> registration.viewPager.getCurrentItem() == 3);
        assertEquals(registration.getString(android.R.string.ok), registration.nextButton.getText().toString());

        // Signing in as the new account proves it exists. The e-mail and password used are not
        // typed in this test, and Country is expected as Canada though no country field was
        // filled.
        JSONObject user = post("login", new JSONObject().put("Email", "kim@example.com").put("Password", "Secret9")).getJSONObject("UserInfo");
        // The fields are joined with | so one assertion covers the whole record; first and last
        // name share a segment, separated by a space.
        assertEquals("Kim Tran|12 Elm St|Calgary|AB|T2P 1J9|Canada|403-555-0101|403-555-0102|403-555-0103",
                user.getString("FirstName") + " " + user.getString("LastName") + "|" + user.getString("Address") + "|" + user.getString("City")
                + "|" + user.getString("Province") + "|" + user.getString("PostalCode") + "|" + user.getString("Country")
                + "|" + user.getString("HomePhone") + "|" + user.getString("WorkPhone") + "|" + user.getString("CellPhone"));
        // On the complete page Next, now labelled OK, finishes the registration screen.
        click(registration, R.id.act_registration_btn_next);
        assertTrue(registration.isFinishing());
    }

    /** J10: the form shows the user; the place search fills the address; save stores every field on the server. */
    @Test
    public void j10_editProfile() throws Exception {
        // The profile view on the More list opens the user form.
        DashboardActivity dashboard = more();
        click(dashboard, R.id.frg_morelanding_profileview);
        UserInfoFormActivity form = next(dashboard, UserInfoFormActivity.class);
        // The form is prefilled from the signed-in user's record; first name, last name, address
        // and province are joined with spaces.
        assertEquals("Alex Lee 5 Oak Avenue Quebec", text(form, R.id.frg_userinfo_edittext_firstname) + " " + text(form, R.id.frg_userinfo_edittext_lastname)
                + " " + text(form, R.id.view_address_edittext_address) + " " + text(form, R.id.view_address_edittext_province));

        // A first name of only a space and an empty last name both count as missing. Save then
        // shows the required-fields message and a required error on each of the two fields.
        type(form, R.id.frg_userinfo_edittext_firstname, " ");
        type(form, R.id.frg_userinfo_edittext_lastname, "");
        shadowOf(form).clickMenuItem(R.id.action_save);
        waitUntil("the required fields message", () -> findShown(form, form.getString(R.string.error_empty_required_fields)) != null);
        assertEquals(form.getString(R.string.error_field_required), error(form, R.id.frg_userinfo_edittext_firstname));
        assertEquals(form.getString(R.string.error_field_required), error(form, R.id.frg_userinfo_edittext_lastname));

        type(form, R.id.frg_userinfo_edittext_firstname, "Alexis");
        type(form, R.id.frg_userinfo_edittext_lastname, "Lee");
        // The address text is typed, then the end icon inside the address view opens the place
        // search.
        type(form, R.id.view_address_edittext_address, "Edmonton");
        click(form.findViewById(R.id.frg_userinfo_addressview).findViewById(R.id.text_input_end_icon));
        PlaceAutocompleteActivity places = next(form, PlaceAutocompleteActivity.class);
        // Picking the search result and handing it back splits it into address, city, province,
        // postal code and country, with the province shown by its full name.
        clickRow(findText(places, "10025 102A Ave NW, Edmonton, AB T5J 2Z2, Canada"));
        answer(form, places);
        assertEquals("10025 102A Ave NW|Edmonton|Alberta|T5J 2Z2|Canada", text(form, R.id.view_address_edittext_address) + "|" + text(form, R.id.view_address_edittext_city)
                + "|" + text(form, R.id.view_address_edittext_province) + "|" + text(form, R.id.view_address_edittext_postalcode) + "|" + text(form, R.id.view_address_edittext_country));
        type(form, R.id.frg_userinfo_edittext_workphone, "780-555-0123");
        // Clicking both the newsletters and the alerts box leads the server to hold
        // EmailSubscriptions as 3 in the check below.
        click(form, R.id.view_emailsubscriptions_newsletters);
        click(form, R.id.view_emailsubscriptions_alerts);
        shadowOf(form).clickMenuItem(R.id.action_save);
        waitUntil("saved", () -> findShown(form, form.getString(R.string.success_profile_saved)) != null);

        // The record is read back with the token the app itself stored, so the check uses the same
        // session as the form.
        JSONObject user = call(AppContainer.getInstance(app).getAuthToken(), "user", null).getJSONObject("UserInfo");
        // Only the names, the address fields and the work phone were edited. The home and cell
        // phones keep their earlier values, and the province is stored as AB.
        assertEquals("Alexis Lee|10025 102A Ave NW|Edmonton|AB|T5J 2Z2|Canada|450-555-0111|780-555-0123|450-555-0112|3",
                user.getString("FirstName") + " " + user.getString("LastName") + "|" + user.getString("Address") + "|" + user.getString("City")
                + "|" + user.getString("Province") + "|" + user.getString("PostalCode") + "|" + user.getString("Country") + "|" + user.getString("HomePhone")
                + "|" + user.getString("WorkPhone") + "|" + user.getString("CellPhone") + "|" + user.getInt("EmailSubscriptions"));
        // After saving, the form still shows the edited first name.
        assertEquals("Alexis", text(form, R.id.frg_userinfo_edittext_firstname));
    }

    /** J11: a wide gallery picture, cropped 1:1, is stored on the server (the app's 640-px upload) and shown as the avatar. */
    @Test
    public void j11_changePicture() throws Exception {
        DashboardActivity dashboard = more();
        click(dashboard, R.id.frg_morelanding_profileview);
        UserInfoFormActivity form = next(dashboard, UserInfoFormActivity.class);
        // The floating button on the avatar opens the dialog of picture choices.
        click(form, R.id.frg_userinfo_imageview_fab);
        waitUntil("the picture choices", () -> findShown(form, "Choose from the gallery") != null);
        clickRow(findShown(form, "Choose from the gallery"));
        // Choosing the gallery starts an ACTION_PICK intent. The test plays the gallery by
        // returning the uri of a 300 by 100 JPEG.
        Intent gallery = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(300, 100))));
        // The picked picture opens in the cropper; Crop and answer hand the cropped image back to
        // the form.
        CropImageActivity crop = next(form, CropImageActivity.class);
        clickRow(findShown(crop, "Crop"));
        answer(form, crop);

        ImageView avatar = form.findViewById(R.id.frg_userinfo_imageview_avatar);
        // Each check first idles the main looper for 20 ms so posted work can run. The wait ends
        // once the avatar holds a bitmap 640 pixels wide.
        waitUntil("the new avatar", () -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 640;
        });
        // The server copy for user id 1 is saved to the cache directory because size decodes from
        // a path. A 300 by 100 picture cropped 1:1 and stored at 640 should read 640x640.
        File stored = new File(app.getCacheDir(), "stored.jpg");
        try (InputStream in = new URL(DaycareApi.Urls.getAvatarUrl("1")).openStream()) {
            Files.copy(in, stored.toPath());
        }
        assertEquals("640x640", size(stored.getPath()));
    }

    /** A JPEG of that size, as a camera or the gallery hands it over. */
    private File picture(int width, int height) throws IOException {
        // createTempFile gives each call a fresh name in the app's cache directory, so several
        // pictures in one test do not overwrite each other.
        File file = File.createTempFile("picture", ".jpg", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is blank, so only its size matters; JPEG compression at quality 90 makes
            // it a real decodable file.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static String size(String path) {
        // inJustDecodeBounds makes decodeFile read only the header and fill outWidth and outHeight
        // without decoding pixels; a 640 by 640 file gives 640x640.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return bounds.outWidth + "x" + bounds.outHeight;
    }

    /** Registration's checks: required fields hold Next back, the password rule, and the server's e-mail and daycare code checks. */
    @Test
    public void registrationChecks() throws Exception {
        // The register button on the sign-in screen opens registration on its first page.
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.act_login_button_register);
        RegistrationActivity registration = next(login, RegistrationActivity.class);
        type(registration, R.id.act_registration_edittext_email, "parent@example.com");
        type(registration, R.id.act_registration_edittext_pass, "Abc123");
        // With the confirm field still empty, Next stays disabled.
        assertFalse(registration.nextButton.isEnabled());
        type(registration, R.id.act_registration_edittext_confirmpass, "Abc124");
        click(registration, R.id.act_registration_btn_next);
        // Abc124 against Abc123 puts the mismatch error on the confirm field, and that field is
        // cleared.
        assertEquals(registration.getString(R.string.error_password_no_match), error(registration, R.id.act_registration_edittext_confirmpass));
        assertEquals("", text(registration, R.id.act_registration_edittext_confirmpass));
        // Each password differs from the accepted Abc123 in one way: no upper case, no lower case,
        // no digit, five characters, or an underscore. The password is the assertion message, so a
        // failure names it.
        for (String weak : new String[] {"abc123", "ABC123", "Abcdef", "Ab1cd", "Abc_123"}) {
            type(registration, R.id.act_registration_edittext_pass, weak);
            type(registration, R.id.act_registration_edittext_confirmpass, weak);
            click(registration, R.id.act_registration_btn_next);
            assertEquals(weak, registration.getString(R.string.error_new_password_bad), error(registration, R.id.act_registration_edittext_pass));
        }
        type(registration, R.id.act_registration_edittext_pass, "Abc123");
        type(registration, R.id.act_registration_edittext_confirmpass, "Abc123");
        click(registration, R.id.act_registration_btn_next);
        // The address typed first already has an account, so the server's answer sets an error on
        // the e-mail field. A fresh address then moves the pager to the child page, index 1.
        waitUntil("the taken e-mail's error", () -> error(registration, R.id.act_registration_edittext_email) != null);
        type(registration, R.id.act_registration_edittext_email, "kim@example.com");
        click(registration, R.id.act_registration_btn_next);
        waitUntil("the child page", () -> registration.viewPager.getCurrentItem() == 1);

        type(registration, R.id.view_childrequestinfo_edittext_daycarecode, "NOPE99");
        type(registration, R.id.view_childrequestinfo_edittext_childname, "Mia");
        // Code and child name are filled but no relation is chosen yet, and Next stays disabled.
        assertFalse(registration.nextButton.isEnabled());
        registration.<AutoCompleteTextView>findViewById(R.id.view_childrequestinfo_edittext_relation).showDropDown();
        waitUntil("the relations", () -> findShown(registration, "Father") != null);
        clickRow(findShown(registration, "Father"));
        click(registration, R.id.act_registration_btn_next);
        // NOPE99 is refused by the server with an error on the code field. sunny1, the lower-case
        // form of the code j9 uses, is then accepted.
        waitUntil("the bad code's error", () -> error(registration, R.id.view_childrequestinfo_edittext_daycarecode) != null);
        type(registration, R.id.view_childrequestinfo_edittext_daycarecode, "sunny1");
        click(registration, R.id.act_registration_btn_next);
        waitUntil("the contact page", () -> registration.viewPager.getCurrentItem() == 2);

        type(registration, R.id.act_registration_edittext_firstname, "Kim");
        type(registration, R.id.act_registration_edittext_lastname, "Tran");
        // Names alone do not enable Next on the contact page, while choosing a province does.
        // Address, city, postal code and phones are therefore not needed to enable it.
        assertFalse(registration.nextButton.isEnabled());
        pick(registration, R.id.view_address_edittext_province, "Alberta");
        assertTrue(registration.nextButton.isEnabled());
    }

    /** Opened by a reset link (the back flag), a new password still leads to the dashboard after the screen is recreated. */
    @Test
    public void backFlagSurvivesRecreation() throws Exception {
        // The user record for the change screen is read from the server with a session saved for
        // the existing account.
        UserProfile user = new UserProfile(call(saveSession("parent@example.com", "secret1"), "user", null).getJSONObject("UserInfo"));
        // setup() then recreate() destroys and rebuilds the screen, so the back flag must survive
        // the rebuild for the dashboard to follow.
        ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class,
                ChangePassActivity.createIntentWithBackFlag(app, user, true)).setup().recreate().get();
        type(change, R.id.frg_changepass_edittext_newpass, "Better1");
        type(change, R.id.frg_changepass_edittext_confirmpass, "Better1");
        // With the flag set, a successful change leads to the dashboard instead of the sign-in
        // screen that j8 reaches.
        click(change, R.id.frg_changepass_button_changepass);
        next(change, DashboardActivity.class);
    }

    /** J11 by the camera: the permission asked for and granted, the photo the camera writes opens in the cropper. */
    @Test
    public void pictureFromCamera() throws Exception {
        // A camera activity with an IMAGE_CAPTURE filter in the default category is registered, so
        // an implicit capture intent resolves in the shadow package manager.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        DashboardActivity dashboard = more();
        click(dashboard, R.id.frg_morelanding_profileview);
        UserInfoFormActivity form = next(dashboard, UserInfoFormActivity.class);
        click(form, R.id.frg_userinfo_imageview_fab);
        waitUntil("the picture choices", () -> findShown(form, "Take a photo") != null);
        clickRow(findShown(form, "Take a photo"));
        // The camera permission is not granted yet, so Robolectric records the request as a
        // started ACTION_REQUEST_PERMISSIONS activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(form).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Robolectric does not answer the request by itself, so the permission is granted and the
        // callback is called by hand with the request's own code.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        // After the grant the form starts the capture intent; its EXTRA_OUTPUT uri is where the
        // photo must be written.
        Intent capture = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The test plays the camera by writing a 120 by 90 JPEG to that uri through the content
        // resolver. The result then carries no data, since the photo is already at the output uri.
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(picture(120, 90).toPath(), out);
        }
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
        // A cropper that could not read the written photo would be finishing, so a running cropper
        // shows the uri was readable.
        assertFalse("the cropper could not read the photo", next(form, CropImageActivity.class).isFinishing());
    }
}
