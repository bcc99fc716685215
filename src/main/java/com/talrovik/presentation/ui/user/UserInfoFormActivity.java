/*
 * Lets a user edit their profile: name, avatar, address, three phone numbers and email
 * subscriptions. A UserInfoPresenter holds the UserProfile and pushes data into the form through
 * showUser and showAvatar. saveUser copies the form back into that profile before asking the
 * presenter to save. The profile comes from the launching intent unless saved presenter state is
 * restored, and the avatar edit dialog is saved and restored along with it. Activity results and
 * permission results are forwarded to the avatar dialog; activity results also go to the address
 * view.
 */
package com.talrovik.presentation.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import ca.quadatec.adamlib.widget.textview.MaterialEditText;

import com.squareup.picasso.Picasso;
import com.talrovik.R;
import com.talrovik.presentation.ui.user.views.EmailSubscriptionsView;
import com.talrovik.presentation.ui.views.ProfileActionView;
import com.talrovik.presentation.ui.views.address.AddressView;

import unnamed.BaseActivity;
import unnamed.DaycareApi;
import unnamed.DaycareService;
import unnamed.FormValidator;
import unnamed.ImageEditDialogFragment;
import unnamed.ImageLoaderProvider;
import unnamed.UserInfoPresenter;
import unnamed.UserProfile;

public class UserInfoFormActivity extends BaseActivity implements
    UserInfoPresenter.UserInfoView, DialogInterface.OnDismissListener, ImageEditDialogFragment.Listener
{
    public TextView firstNameView;
    public TextView lastNameView;
    public ImageView avatarView;
    public AddressView addressView;
    public MaterialEditText homePhoneEdit;
    public MaterialEditText workPhoneEdit;
    public MaterialEditText cellPhoneEdit;
    public EmailSubscriptionsView emailSubscriptionsView;

    public UserInfoPresenter presenter;
    public ImageEditDialogFragment editAvatarDialog;

    public static Intent createIntent(Context context, UserProfile userModel) {

        // The profile travels as a Parcelable extra under "UserModel", the key onCreate reads when
        // no saved state is restored.
        return new Intent(context, UserInfoFormActivity.class)
            .putExtra("UserModel", userModel);
    }

    @Override
    public boolean loadInstanceState(Bundle bundle) {

        // Returns true only when the bundle holds presenter state under "mChildFormPresenter", the
        // key onSaveInstanceState writes. In that case the presenter restores itself and the
        // avatar dialog reference is recovered, which is null if the dialog was not saved. For
        // other non-null bundles the result comes from BaseActivity.
        if (bundle == null) {
            return false;
        }
        else if(bundle.containsKey("mChildFormPresenter")) {
            this.presenter.restoreState(bundle.getBundle("mChildFormPresenter"));

            editAvatarDialog = (ImageEditDialogFragment)getSupportFragmentManager().getFragment(bundle, "mImageEditDialogFragment");

            return true;
        }

        return super.loadInstanceState(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userinfo);
    
        this.firstNameView = (TextView) findViewById(R.id.frg_userinfo_edittext_firstname);
        this.lastNameView = (TextView) findViewById(R.id.frg_userinfo_edittext_lastname);
        this.avatarView = (ImageView) findViewById(R.id.frg_userinfo_imageview_avatar);
        this.addressView = (AddressView) findViewById(R.id.frg_userinfo_addressview);

        this.homePhoneEdit = (MaterialEditText) findViewById(R.id.frg_userinfo_edittext_homephone);
        this.workPhoneEdit = (MaterialEditText) findViewById(R.id.frg_userinfo_edittext_workphone);
        this.cellPhoneEdit = (MaterialEditText) findViewById(R.id.frg_userinfo_edittext_cellphone);

        this.emailSubscriptionsView = (EmailSubscriptionsView) findViewById(R.id.frg_userinfo_emailsubscriptionview);

        findViewById(R.id.frg_userinfo_imageview_fab).setOnClickListener(v -> onFabClicked(v));

        setProgressView(findViewById(R.id.act_userinfo_progressbar));

        setupToolbarById(R.id.act_userinfo_toolbar);

        // Must be created before loadInstanceState runs, because restoring state calls into the
        // presenter.
        this.presenter = new UserInfoPresenter(this, DaycareService.getInstance(this));

        // The phone formatters are attached before any profile is shown.
        setPhoneFormatters();

        // Falls back to the intent's profile only when no presenter state was restored. Without
        // that extra the presenter is given no user here.
        if(!loadInstanceState(savedInstanceState)) {
            Bundle bundle = getIntent().getExtras();

            if(bundle != null
                && bundle.containsKey("UserModel"))
            {
                this.presenter.setUser((UserProfile)bundle.getParcelable("UserModel"));
            }
        }
    }

    private void onFabClicked(View v) {
        showAvatarDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both the avatar dialog and the address view, along with this
        // activity; nothing here filters by request code.
        super.onActivityResult(requestCode, resultCode, data);

        if(this.editAvatarDialog != null) {
            this.editAvatarDialog.handleActivityResult(requestCode, resultCode, data, this);
        }

        if(this.addressView != null) {
            this.addressView.handleAutocompleteResult(requestCode, resultCode, data, this);
        }
    }

    // region Override methods

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_userinfo, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the presenter once the activity itself is destroyed.
        this.presenter.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // After their own handling, both cases still fall through to
            // super.onOptionsItemSelected for the return value.
            case android.R.id.home:
                onBackPressed();
                
                break;
    
            case R.id.action_save:
                saveUser();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putBundle("mChildFormPresenter", this.presenter.saveState());

        // The dialog is stored only while it is added, since putFragment rejects a fragment that
        // is not in the manager. showAvatarDialog can leave an unadded instance in the field.
        if(this.editAvatarDialog != null
            && this.editAvatarDialog.isAdded())
        {
            getSupportFragmentManager().putFragment(outState,
                "mImageEditDialogFragment", this.editAvatarDialog);
        }
    }

    /**
     * Each phone field gets its own watcher, which formats the number as it is typed.
     */
    public final void setPhoneFormatters() {
        if (this.homePhoneEdit != null) {
            this.homePhoneEdit.setTextChangedListener(new PhoneNumberFormattingTextWatcher());
        }

        if (this.workPhoneEdit != null) {
            this.workPhoneEdit.setTextChangedListener(new PhoneNumberFormattingTextWatcher());
        }

        if (this.cellPhoneEdit != null) {
            this.cellPhoneEdit.setTextChangedListener(new PhoneNumberFormattingTextWatcher());
        }
    }

    // endregion

    public final void saveUser() {

        // Nothing happens until the presenter exists and holds a user.
        if (this.presenter == null) {
            return;
        }

        UserProfile user = this.presenter.getUser();

        if (user == null) {
            return;
        }

        boolean error = false;

        // Both required fields are checked without short-circuiting, so an empty first name and an
        // empty last name are flagged in one pass. Each lambda is how the validator hands the
        // value to the profile.
        if (!FormValidator.validateRequired(this.firstNameView,
            getString(R.string.error_field_required),
            value -> user.setFirstName(value)))
        {
            error = true;
        }

        if (!FormValidator.validateRequired(this.lastNameView,
            getString(R.string.error_field_required),
            value -> user.setLastName(value)))
        {
            error = true;
        }

        // Optional fields are copied whatever the validation result, so the profile already holds
        // them when the error message is shown.
        if (this.addressView != null) {
            if (this.addressView.addressField != null) {
                user.setAddress(this.addressView.addressField.getText().toString());
            }

            if (this.addressView.cityField != null) {
                user.setCity(this.addressView.cityField.getText().toString());
            }

            if (this.addressView.provinceField != null) {
                user.setProvince(this.addressView.provinceField.getProvinceByCode());
            }

            if (this.addressView.postalCodeField != null) {
                user.setPostalCode(this.addressView.postalCodeField.getText().toString());
            }

            if (this.addressView.countryField != null) {
                user.setCountry(this.addressView.countryField.getCountryByName());
            }
        }

        if (this.homePhoneEdit != null) {
            user.setHomePhone(this.homePhoneEdit.getText().toString());
        }

        if (this.workPhoneEdit != null) {
            user.setWorkPhone(this.workPhoneEdit.getText().toString());
        }

        if (this.cellPhoneEdit != null) {
            user.setCellPhone(this.cellPhoneEdit.getText().toString());
        }

        if (this.emailSubscriptionsView != null) {
            user.setEmailSubscriptions(this.emailSubscriptionsView.getEmailSubscriptionModel());
        }

        if(error) {
            showMessageRes(R.string.error_empty_required_fields);
            
            return;
        }

        // A save started while the activity is finishing discards the pending edits instead of
        // sending them.
        if(!isFinishing()) {
            this.presenter.save();
        }
        else {
            this.presenter.discardChanges();
        }
    }


    public void showAvatarDialog() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Each call creates a new dialog and replaces any previous reference. The fab id, a title
        // and request codes 9901 and 9902 are passed to it.
        editAvatarDialog = ImageEditDialogFragment.newInstance(
            R.id.frg_userinfo_imageview_fab, "Change Avatar", 9901, 9902);

        transaction.add(editAvatarDialog, "fragment_edit_avatar");

        // The transaction is committed only while the activity is resumed and not finishing, which
        // avoids committing after state is saved. Otherwise the dialog is created but never shown.
        if(isResumed() && !isFinishing()) {
            transaction.commit();
        }
    }


    @Override
    public void showUser(UserProfile user) {
        // Ignored once the activity is finishing or when there is no profile.
        if (isFinishing()) {
            return;
        }

        if (user == null) {
            return;
        }

        if (this.firstNameView != null) {
            this.firstNameView.setText(user.getFirstName());
        }

        if (this.lastNameView != null) {
            this.lastNameView.setText(user.getLastName());
        }

        if (this.avatarView != null) {
            // The avatar is fetched only when the profile has a picture, with the user id as a
            // string in the URL; otherwise the view keeps its current image. The placeholder also
            // serves as the error image.
            if (user.isProfilePicture()) {
                Resources resources = getResources();

                ImageLoaderProvider.with(this).withCredentials(this.getCredentials())
                    .build()
                    .load(DaycareApi.Urls.getAvatarUrl(Integer.toString(user.getUserId())))
                    .placeholder(ProfileActionView.getPlaceholderDrawable(resources))
                    .error(ProfileActionView.getPlaceholderDrawable(resources))
                    .transform(new ImageLoaderProvider.AvatarTransformation())
                    .into(this.avatarView);
            }
        }


        if (this.addressView != null) {
            if (this.addressView.addressField != null) {

                this.addressView.addressField.setTextWithoutWatchers(user.getAddress());
            }

            if (this.addressView.cityField != null) {
                this.addressView.cityField.setTextWithoutWatchers(user.getCity());
            }

            if (this.addressView.provinceField != null) {
                this.addressView.provinceField.setProvinceByCode(user.getProvince());
            }

            if (this.addressView.postalCodeField != null) {
                this.addressView.postalCodeField.setTextWithoutWatchers(user.getPostalCode());
            }

            if (this.addressView.countryField != null) {
                this.addressView.countryField.setCountryByName(user.getCountry());
            }
        }


        if (this.homePhoneEdit != null) {
            this.homePhoneEdit.setTextWithoutWatchers(user.getHomePhone());
        }

        if (this.workPhoneEdit != null) {
            this.workPhoneEdit.setTextWithoutWatchers(user.getWorkPhone());
        }

        if (this.cellPhoneEdit != null) {
            this.cellPhoneEdit.setTextWithoutWatchers(user.getCellPhone());
        }

        if (this.emailSubscriptionsView != null) {
            this.emailSubscriptionsView.setEmailSubscriptionModel(user.getEmailSubscriptions());
        }
    }

    @Override
    public void showAvatar(String url) {
        Picasso imageLoader = ImageLoaderProvider.with(this).withCredentials(this.getCredentials()).build();

        // Dropping the cached image for this URL makes the new avatar load even when the URL is
        // unchanged after an upload. This runs even if avatarView is null.
        imageLoader.invalidate(url);

        if (this.avatarView != null) {
           Resources resources = getResources();

            imageLoader.load(url)
                .error(ProfileActionView.getPlaceholderDrawable(resources))
                .transform(new ImageLoaderProvider.AvatarTransformation())
                .into(this.avatarView);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Returns focus to the content and hides the keyboard after any dialog this activity
        // listens to is dismissed.
        focusContent();
        hideKeyboard();
    }

    @Override
    public void onImageCropped(Uri uri) {
        // Passes the cropped image's path, not the full URI, to the presenter for upload.
        this.presenter.uploadAvatar(uri.getPath());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The avatar dialog asked for the camera through this activity: it takes the picture.
        if (this.editAvatarDialog != null && this.editAvatarDialog.isAdded()) {
            this.editAvatarDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
