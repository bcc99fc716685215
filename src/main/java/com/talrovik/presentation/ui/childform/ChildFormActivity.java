/*
 * Shows and edits one child's profile: name, birthday, gender, avatar, home address and phone,
 * weekly schedule, photo permissions, health card, doctor details, and three lists of allergies,
 * requirements and medical conditions. ChildFormPresenter loads the record by childId and calls
 * back into showChild, which fills every view from it. Edits to the three lists reach the
 * presenter's record through adapter observers and the MedicalItemDialogFragment callbacks.
 * saveChild copies the remaining fields in, validates the required ones, and then asks the
 * presenter to submit or save a draft. The child id, presenter state and any open avatar dialog
 * are kept across recreation through the saved-state bundle.
 */
package com.talrovik.presentation.ui.childform;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.quadatec.adamlib.regionpicker.widget.view.ProvinceView;
import ca.quadatec.adamlib.widget.editablelistview.EditableListView;
import ca.quadatec.adamlib.widget.editablelistview.adapters.strategy.EditableStrategyListAdapter;
import ca.quadatec.adamlib.widget.textview.MaterialEditText;
import ca.quadatec.adamlib.widget.weekview.CheckedWeekView;

import com.squareup.picasso.Picasso;
import com.talrovik.R;
import com.talrovik.presentation.ui.childform.views.PhotoPermissionsView;
import com.talrovik.presentation.ui.views.ProfileActionView;
import com.talrovik.presentation.ui.views.address.AddressView;

import unnamed.BaseActivity;
import unnamed.BaseListAdapter;
import unnamed.ChildFormPresenter;
import unnamed.ChildRecord;
import unnamed.CheckedWeekModel;
import unnamed.DaycareService;
import unnamed.ImageEditDialogFragment;
import unnamed.ImageLoaderProvider;
import unnamed.MedicalItem;
import unnamed.MedicalItemDialogFragment;
import unnamed.MedicalItemInflationStrategy;
import unnamed.PhotoPermissionModel;
import unnamed.ValidationHelper;

public class ChildFormActivity extends BaseActivity implements
        ChildFormPresenter.Callback,
        DialogInterface.OnDismissListener,
        MedicalItemDialogFragment.Listener,
        ImageEditDialogFragment.Listener {
    /**
     * Log tag, used only when neither bundle yields a child id during onCreate.
     */
    private static final String TAG = "ChildFormActivity";

    /**
     * This key is both the intent extra from newIntent and the saved-state key, so loadInstanceState
     * can read either bundle the same way.
     */
    private static final String KEY_CHILD_ID = "mChildId";
    /**
     * Saved-state key for the Bundle returned by presenter.saveState(); it is written in
     * onSaveInstanceState and only appears in a saved-state bundle, never in the launch intent.
     */
    private static final String KEY_PRESENTER = "mChildFormPresenter";
    /**
     * Saved-state key under which the FragmentManager records the avatar dialog so it can be found
     * again after recreation.
     */
    private static final String KEY_IMAGE_EDIT_DLG = "mImageEditDialogFragment";

    /**
     * Created in onCreate before anything else touches it; the adapter observers, saveChild and
     * the lifecycle callbacks all dereference it.
     */
    public ChildFormPresenter presenter;
    /**
     * Stays 0 until loadInstanceState reads it from a bundle; showChild overwrites it with the id
     * of the record actually shown.
     */
    public int childId;

    //Allergies related views/adapters
    public EditableListView allergiesListView;

    /**
     * Holds MedicalItem rows; its observer copies the items into the presenter's record on every
     * change.
     */
    public BaseListAdapter allergiesAdapter;

    //Requirements related views/adpaters
    public EditableListView requirementsListView;

    public BaseListAdapter requirementsAdapter;

    //MedicalConditions related views/adapters
    public EditableListView medicalConditionsListView;

    public BaseListAdapter medicalConditionsAdapter;

    //Avatar edit dialog
    public ImageEditDialogFragment imageEditDialogFragment;

    public ChildFormActivity() { }

    /**
     * The child id travels under KEY_CHILD_ID; onCreate reads it back through loadInstanceState.
     */
    public static Intent newIntent(Context context, int childId) {
        return new Intent(context, ChildFormActivity.class)
                .putExtra(KEY_CHILD_ID, childId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childform);

        nameTextView = findViewById(R.id.act_childform_textview_name);
        birthdayTextView = findViewById(R.id.act_childform_textview_birthday);
        genderImageView = findViewById(R.id.act_childform_imageview_gender);
        avatarImageView = findViewById(R.id.act_childform_imageview_avatar);
        addressView = findViewById(R.id.act_childform_addressview);
        homePhoneEditText = findViewById(R.id.act_childform_edittext_child_homephone);
        weeklyScheduleView = findViewById(R.id.act_childform_checkedweekview_weeklyschedule);
        photoPermissionsView = findViewById(R.id.act_childform_checkedphotopermissionview);
        healthCardEditText = findViewById(R.id.act_childform_edittext_healthcard);
        doctorNameEditText = findViewById(R.id.act_childform_edittext_doctor_name);
        doctorPhoneEditText = findViewById(R.id.act_childform_edittext_doctor_phone);
        doctorAddressView = findViewById(R.id.act_childform_addressview_doctor_address);
        allergiesListView = findViewById(R.id.act_childform_editablelistview_allergies);
        requirementsListView = findViewById(R.id.act_childform_editablelistview_requirements);
        medicalConditionsListView = findViewById(R.id.act_childform_editablelistview_medicalconditions);

        // The edit button and the floating action button both open the same avatar dialog; either
        // may be absent from the layout, hence the null checks.
        View editAvatarButton = findViewById(R.id.act_childform_button_edit_avatar);
        if (editAvatarButton != null) {
            editAvatarButton.setOnClickListener(this::onEditAvatarClick);
        }

        View fab = findViewById(R.id.act_childform_imageview_fab);
        if (fab != null) {
            fab.setOnClickListener(this::onFabClick);
        }

        // Registers the progress bar with the base activity so it can show or hide it.
        setProgressView(findViewById(R.id.act_childform_progressbar));

        setupToolbarById(R.id.act_childform_toolbar);

        // The presenter must exist before setupAdapters, whose observers call it, and before
        // loadInstanceState, which restores its state.
        presenter = new ChildFormPresenter(this, DaycareService.getInstance(this));
        setupAdapters();
        setupPhoneFormatting();

        // The saved-state bundle is tried first so a recreated activity keeps its presenter state;
        // only if that fails are the launch extras read, which carry the id alone. If both fail,
        // childId stays 0 and the presenter is still asked to load it.
        if (!loadInstanceState(savedInstanceState) && !loadInstanceState(getIntent().getExtras())) {
            Log.wtf(TAG, "loadInstanceState() failed!");
        }

        // Loads the child asynchronously or not as the presenter decides; the result arrives
        // through the showChild callback.
        presenter.loadChild(childId);
    }

    @Override
    public boolean loadInstanceState(Bundle savedInstanceState) {
        // A fresh launch has a null saved-state bundle, and an intent without extras has null
        // extras; both fall through to the next source in onCreate.
        if (savedInstanceState == null) return false;

        // The presence of the child id decides whether this bundle belongs to this activity;
        // without it the base class gets a chance to read the bundle instead.
        if (savedInstanceState.containsKey(KEY_CHILD_ID)) {
            childId = savedInstanceState.getInt(KEY_CHILD_ID);

            // Launch extras never contain this key, so presenter state is only restored after a
            // real recreation.
            if (savedInstanceState.containsKey(KEY_PRESENTER)) {
                presenter.restoreState(
                        savedInstanceState.getBundle(KEY_PRESENTER)
                );
            }
            //Retain the avatar edit dialog fragment if it exists
            imageEditDialogFragment = (ImageEditDialogFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, KEY_IMAGE_EDIT_DLG);

            // Reading from launch extras also reaches here; getFragment then returns null because
            // no fragment was stored under the key, leaving the field null.
            return true;
        }

        // The base class decides the result for bundles that lack the child id.
        return super.loadInstanceState(savedInstanceState);
    }

    @Override
    public void showChild(ChildRecord child) {
        // The id is stored before the finishing check, so onSaveInstanceState still records the id
        // of the last record delivered even when the views are no longer updated.
        childId = child.getChildId();
        // Once the activity is finishing there is no point touching the views; the adapter updates
        // at the end are skipped as well.
        if (isFinishing()) return;

        if (nameTextView != null) {
            nameTextView.setText(child.getFirstName() + " " + child.getLastName());
        }

        if (birthdayTextView != null) {
            birthdayTextView.setText(child.getDateOfBirth());
        }

        if (genderImageView != null) {
            // Gender codes other than 1 and 2 hide the icon by making it fully transparent rather
            // than removing it, so the layout keeps its space.
            switch(child.getGender()) {
                case 1: //Male
                    genderImageView.setImageResource(R.drawable.ic_gender_male_black_24dp);
                    genderImageView.setAlpha(1.0f);
                    break;
                case 2: //Female
                    genderImageView.setImageResource(R.drawable.ic_gender_female_black_24dp);
                    genderImageView.setAlpha(1.0f);
                    break;
                default: //Transparent
                    genderImageView.setAlpha(0.0f);
                    break;
            }
        }

        // The avatar is fetched by the child's encoded id through a Picasso instance built with
        // the application's credentials; the same placeholder is shown while loading and on
        // failure.
        if (avatarImageView != null) {
            //Load avatar image
            Resources resources = getResources();
            Picasso imageLoader = ImageLoaderProvider
                    .with(this)
                    .withCredentials(getCoreApplication())
                    .build();
            // The transformation is applied to the loaded bitmap only, not to the placeholder or
            // error drawables.
            imageLoader.load(child.getEncodedId())
                    .placeholder(ProfileActionView.getPlaceholderDrawable(resources))
                    .error(ProfileActionView.getPlaceholderDrawable(resources))
                    .transform(new ImageLoaderProvider.AvatarTransformation())
                    .into(avatarImageView);
        }

        //Display home address info
        if (addressView != null) {
            // Each subfield of the address view may be missing, so every one is checked
            // separately; the setTextWithoutWatchers calls fill fields from the record rather than
            // from the user.
            if (addressView.addressField != null) {
                addressView.addressField.setTextWithoutWatchers(child.getAddress());
            }
            if (addressView.cityField != null) {
                addressView.cityField.setTextWithoutWatchers(child.getCity());
            }
            if (addressView.provinceField != null) {
                addressView.provinceField.setProvinceByCode(child.getProvince());
            }
            if (addressView.postalCodeField != null) {
                addressView.postalCodeField.setTextWithoutWatchers(child.getPostalCode());
            }
        }

        if (homePhoneEditText != null) {
            // Filling without watchers keeps the PhoneNumberFormattingTextWatcher added in
            // setupPhoneFormatting from acting on the stored value as it is set.
            homePhoneEditText.setTextWithoutWatchers(child.getHomePhone());
        }

        if (weeklyScheduleView != null) {
            // The schedule value from the record is wrapped in a fresh model; saveChild reads it
            // back through getCheckedWeekModel().getValue().
            weeklyScheduleView.setCheckedWeekModel(
                    new CheckedWeekModel(child.getWeeklySchedule()));
        }

        if (photoPermissionsView != null) {
            // The picture permission value round-trips the same way, read back in saveChild
            // through getCheckedPhotoPermissionModel().getValue().
            photoPermissionsView.setCheckedPhotoPermissionModel(
                    new PhotoPermissionModel(child.getPicturePermitted()));
        }

        if (healthCardEditText != null) {
            healthCardEditText.setTextWithoutWatchers(child.getHealthCard());
        }

        if (doctorNameEditText != null) {
            doctorNameEditText.setTextWithoutWatchers(child.getDoctorName());
        }

        if (doctorPhoneEditText != null) {
            doctorPhoneEditText.setTextWithoutWatchers(child.getDoctorPhone());
        }

        if (doctorAddressView != null) {
            if (doctorAddressView.addressField != null) {
                doctorAddressView.addressField.setTextWithoutWatchers(child.getDoctorAddress());
            }
            if (doctorAddressView.cityField != null) {
                doctorAddressView.cityField.setTextWithoutWatchers(child.getDoctorCity());
            }
            if (doctorAddressView.provinceField != null) {
                doctorAddressView.provinceField.setProvinceByCode(child.getDoctorProvince());
            }
            if (doctorAddressView.postalCodeField != null) {
                doctorAddressView.postalCodeField.setTextWithoutWatchers(child.getDoctorPostalCode());
            }
        }

        // Replacing the items fires each adapter's observer, which writes the same lists back into
        // the presenter's record once that record exists.
        allergiesAdapter.setItems(child.getAllergies(), true);
        requirementsAdapter.setItems(child.getRequirements(), true);
        medicalConditionsAdapter.setItems(child.getConditions(), true);
    }

    @Override
    public void loadAvatar(String encodedId) {
        // Called with a new avatar; the cache entry for this id is dropped first, because the
        // image changed while its key stayed the same and Picasso would otherwise return the old
        // bitmap from memory.
        Picasso imageLoader = ImageLoaderProvider
                .with(this)
                .withCredentials(getCoreApplication())
                .build();

        imageLoader.invalidate(encodedId);

        //Load avatar image
        if (avatarImageView != null) {
            // Unlike showChild, this load sets no placeholder, error drawable or avatar
            // transformation.
            imageLoader.load(encodedId).into(avatarImageView);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The same key as the launch extra, so loadInstanceState reads both bundles with one code
        // path.
        savedInstanceState.putInt(KEY_CHILD_ID, childId);
        savedInstanceState.putBundle(KEY_PRESENTER, presenter.saveState());

        //Retain the avatar edit dialog fragment if it exists
        if (imageEditDialogFragment != null && imageEditDialogFragment.isAdded()) {
            // putFragment requires a fragment currently attached to this FragmentManager, hence
            // the isAdded check; a dialog that was never committed is simply not saved.
            getSupportFragmentManager().putFragment(savedInstanceState, KEY_IMAGE_EDIT_DLG, imageEditDialogFragment);
        }
    }

    @Override
    public void onImageCropped(Uri uri) {
        // Only the file path of the cropped image is passed on; the presenter is responsible for
        // uploading it or storing it.
        presenter.updateAvatar(uri.getPath());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Lets the presenter release whatever it holds after the activity itself has been torn
        // down.
        presenter.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_childform, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Toolbar up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_save_childform:
                saveChild();
                break;
            default:
                break;
        }

        // Every item, handled or not, still goes to the base class, and its result is returned.
        return  super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each activity result is offered to all three handlers with its request code: the avatar
        // dialog was started with 9901 and 9902, the home and doctor address views with 9801 and
        // 9802.
        if (imageEditDialogFragment != null) {
            imageEditDialogFragment.handleActivityResult(requestCode, resultCode, data, this);
        }

        if (addressView != null) {
            addressView.handleAutocompleteResult(requestCode, resultCode, data, this);
        }

        if (doctorAddressView != null) {
            doctorAddressView.handleAutocompleteResult(requestCode, resultCode, data, this);
        }
    }

    /*
     * Event Handlers
     */
    private void onEditAvatarClick(View view) {
        showAvatarEditDialog();
    }

    private void onFabClick(View view) {
        showAvatarEditDialog();
    }

    /*
     * Listener for EditableListViews
     */
    private void onAddAllergyClick() {
        // The list view's id doubles as the dialog id, which is how onItemAdded later knows which
        // adapter gets the new item.
        showAddDialog(R.id.act_childform_editablelistview_allergies, "Add Alergy");
    }

    private void onAddRequirementClick() {
        showAddDialog(R.id.act_childform_editablelistview_requirements, "Add Requirement");
    }

    private void onAddMedicalConditionClick() {
        showAddDialog(R.id.act_childform_editablelistview_medicalconditions, "Add Medical Condition");
    }

    private void onAllergyItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The title is the edit label with the item's name appended directly; for a null item the
        // label stands alone and a null item is handed to the dialog. The clicked row's list id
        // again serves as the dialog id.
        showEditDialog(R.id.act_childform_editablelistview_allergies,
                getString(R.string.label_edit_allergies) +
                        (allergiesAdapter.getItem(position) != null ?
                                ((MedicalItem)allergiesAdapter.getItem(position)).getName() : ""),
                (MedicalItem) allergiesAdapter.getItem(position));
    }

    private void onRequirementItemClick(AdapterView<?> parent, View view, int position, long id) {
        showEditDialog(R.id.act_childform_editablelistview_requirements,
                getString(R.string.label_edit_requirements) +
                        (requirementsAdapter.getItem(position) != null ?
                        ((MedicalItem)requirementsAdapter.getItem(position)).getName() : ""),
                (MedicalItem) requirementsAdapter.getItem(position));
    }

    private void onMedicalConditionItemClick(AdapterView<?> parent, View view, int position, long id) {
        showEditDialog(R.id.act_childform_editablelistview_medicalconditions,
                getString(R.string.label_edit_medconditions) +
                        (medicalConditionsAdapter.getItem(position) != null ?
                                ((MedicalItem)medicalConditionsAdapter.getItem(position)).getName() : ""),
                (MedicalItem) medicalConditionsAdapter.getItem(position));
    }

    /*
     * Callback for add/edit dialog
     */
    @Override
    public void onItemAdded(int dialogId, MedicalItem item) {
        // The dialog id is the list view id given to showAddDialog or showEditDialog; an id
        // matching none of the three lists is ignored. Adding to an adapter fires its observer,
        // which updates the presenter's record.
        if (dialogId == R.id.act_childform_editablelistview_allergies) {
            allergiesAdapter.addItem(item);
        } else if (dialogId == R.id.act_childform_editablelistview_requirements) {
            requirementsAdapter.addItem(item);
        } else if (dialogId == R.id.act_childform_editablelistview_medicalconditions) {
            medicalConditionsAdapter.addItem(item);
        }
    }

    @Override
    public void onItemUpdated(int dialogId, MedicalItem oldItem, MedicalItem newItem) {
        if (dialogId == R.id.act_childform_editablelistview_allergies) {
            allergiesAdapter.updateItem(oldItem, newItem);
        } else if (dialogId == R.id.act_childform_editablelistview_requirements) {
            requirementsAdapter.updateItem(oldItem, newItem);
        } else if (dialogId == R.id.act_childform_editablelistview_medicalconditions) {
            medicalConditionsAdapter.updateItem(oldItem, newItem);
        }
    }

    @Override
    public void onItemRemoved(int dialogId, MedicalItem item) {
        // Removal is routed by the same three ids; as with adds and updates, the matching
        // adapter's observer then mirrors the change into the record.
        if (dialogId == R.id.act_childform_editablelistview_allergies) {
            allergiesAdapter.removeItem(item);
        } else if (dialogId == R.id.act_childform_editablelistview_requirements) {
            requirementsAdapter.removeItem(item);
        } else if (dialogId == R.id.act_childform_editablelistview_medicalconditions) {
            medicalConditionsAdapter.removeItem(item);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // After any dialog closes, focus returns to the form content and the soft keyboard is
        // hidden.
        focusContent();
        hideKeyboard();
    }

    /*
     * Event Handlers' support methods
     */
    public final void setupAdapters() {
        // All three adapters render MedicalItem rows with the same inflation strategy; they must
        // be created after the presenter, because their observers call presenter.getChildRecord().
        allergiesAdapter = new EditableStrategyListAdapter<>(this,
                new MedicalItemInflationStrategy());
        // Mirrors every change to the list into the presenter's record, once the presenter holds
        // one (the record loaded shows its own lists).
        allergiesAdapter.registerDataSetObserver(new DataSetObserver(){
            @Override
            public void onChanged() {
                // Until loadChild has produced a record the getter returns null, so changes made
                // before then are not mirrored; saveChild copies the lists again anyway.
                if (presenter.getChildRecord() != null)
                    presenter.getChildRecord().setAllergies(allergiesAdapter.getItems());

                super.onChanged();
            }
        });
        requirementsAdapter = new EditableStrategyListAdapter<>(this,
                new MedicalItemInflationStrategy());
        requirementsAdapter.registerDataSetObserver(new DataSetObserver(){
            @Override
            public void onChanged() {
                if (presenter.getChildRecord() != null)
                    presenter.getChildRecord().setRequirements(requirementsAdapter.getItems());

                super.onChanged();
            }
        });
        medicalConditionsAdapter = new EditableStrategyListAdapter<>(this,
                new MedicalItemInflationStrategy());
        medicalConditionsAdapter.registerDataSetObserver(new DataSetObserver(){
            @Override
            public void onChanged() {
                if (presenter.getChildRecord() != null)
                    presenter.getChildRecord().setConditions(medicalConditionsAdapter.getItems());

                super.onChanged();
            }
        });

        // The three EditableListViews are dereferenced without null checks, so the layout must
        // provide them; each gets its adapter, title, add handler and row-click handler.
        allergiesListView.getListView().setAdapter(allergiesAdapter);
        allergiesListView.getTitleTextView().setText(R.string.label_allergies);
        allergiesListView.setAddClickedListener(this::onAddAllergyClick);
        allergiesListView.getListView().setOnItemClickListener(this::onAllergyItemClick);

        requirementsListView.getListView().setAdapter(requirementsAdapter);
        requirementsListView.getTitleTextView().setText(R.string.label_requirements);
        requirementsListView.setAddClickedListener(this::onAddRequirementClick);
        requirementsListView.getListView().setOnItemClickListener(this::onRequirementItemClick);

        medicalConditionsListView.getListView().setAdapter(medicalConditionsAdapter);
        medicalConditionsListView.getTitleTextView().setText(R.string.label_medconditions);
        medicalConditionsListView.setAddClickedListener(this::onAddMedicalConditionClick);
        medicalConditionsListView.getListView().setOnItemClickListener(this::onMedicalConditionItemClick);

        //Disable country controls
        addressView.countryField.setVisibility(View.GONE);
        // Both address views are also dereferenced unconditionally here, so they must exist in the
        // layout even though other methods check them for null.
        doctorAddressView.countryField.setVisibility(View.GONE);

        //Request codes for the address autocomplete results
        addressView.setAutoCompleteRequestCode(9801);
        doctorAddressView.setAutoCompleteRequestCode(9802);
    }

    public final void setupPhoneFormatting() {
        // Each phone field gets its own watcher instance, which reformats the number as the user
        // types.
        if (homePhoneEditText != null) {
            homePhoneEditText.setTextChangedListener(new PhoneNumberFormattingTextWatcher());
        }
        if (doctorPhoneEditText != null) {
            doctorPhoneEditText.setTextChangedListener(new PhoneNumberFormattingTextWatcher());
        }
    }

    public final void saveChild() {
        // Nothing can be saved before the presenter has loaded a record, so an early save tap does
        // nothing.
        if (presenter == null) return;
        ChildRecord childRecord = presenter.getChildRecord();
        if (childRecord == null) return;

        // Errors accumulate instead of returning early, so every required field is checked and
        // flagged in one pass, and all valid values are still copied into the record.
        boolean error = false;
        //Validate address input
        if (addressView != null) {
            // The first check assigns rather than combines, which is correct because error starts
            // false.
            error = !ValidationHelper.validate(
                    addressView.addressField, getString(R.string.error_field_required),
                    (value) -> childRecord.setAddress(value));

            // validate is placed before the || so it always runs; written as error ||
            // !validate(...), short-circuiting would skip validation once an earlier field failed.
            // Example: empty address gives error true; a filled city then yields (!true) || true,
            // still true, and setCity still runs.
            error = (!ValidationHelper.validate(addressView.cityField, getString(R.string.error_field_required),
                    (value) -> childRecord.setCity(value))) || error;

            if (addressView.provinceField != null) {
                // An empty code counts as no province selected and is flagged like an empty text
                // field.
                String provinceCode = addressView.provinceField.getProvinceByCode();
                // A valid province is written to the record at once, so with other fields failing
                // the record still holds the valid values.
                if (!provinceCode.isEmpty()) {
                    childRecord.setProvince(provinceCode);
                } else {
                    addressView.provinceField.setError(getString(R.string.error_field_required));
                    addressView.provinceField.requestFocus();
                    error = true;
                }
            }

            // Postal code follows the same always-validate-then-combine pattern as address and
            // city.
            error = (!ValidationHelper.validate(addressView.postalCodeField,
                    getString(R.string.error_field_required),
                    (value) -> childRecord.setPostalCode(value))) || error;
        }

        //Validate home phone input
        error = (!ValidationHelper.validate(homePhoneEditText,
                getString(R.string.error_field_required),
                (value) -> childRecord.setHomePhone(value))) || error;

        //Get the weekly schedule
        if (weeklyScheduleView != null) {
            // The remaining fields are optional: they are copied into the record unconditionally,
            // without any validation.
            childRecord.setWeeklySchedule(weeklyScheduleView.getCheckedWeekModel().getValue());
        }

        //Get the photo permissions
        if (photoPermissionsView != null) {
            childRecord.setPicturePermitted(photoPermissionsView.getCheckedPhotoPermissionModel().getValue());
        }

        // Health card and doctor fields are stored as typed, even when empty.
        if (healthCardEditText != null) {
            childRecord.setHealthCard(healthCardEditText.getText().toString());
        }

        if (doctorNameEditText != null) {
            childRecord.setDoctorName(doctorNameEditText.getText().toString());
        }

        if (doctorPhoneEditText != null) {
            childRecord.setDoctorPhone(doctorPhoneEditText.getText().toString());
        }

        if (doctorAddressView != null) {
            if (doctorAddressView.addressField != null) {
                childRecord.setDoctorAddress(doctorAddressView.addressField.getText().toString());
            }
            if (doctorAddressView.cityField != null) {
                childRecord.setDoctorCity(doctorAddressView.cityField.getText().toString());
            }
            if (doctorAddressView.provinceField != null) {
                // Unlike the home province, an empty doctor province is stored as is rather than
                // flagged.
                childRecord.setDoctorProvince(doctorAddressView.provinceField.getProvinceByCode());
            }
            if (doctorAddressView.postalCodeField != null) {
                childRecord.setDoctorPostalCode(doctorAddressView.postalCodeField.getText().toString());
            }
        }

        //Get the allergies, requirements and conditions
        if (allergiesAdapter != null) {
            // The lists are copied once more here, so the record holds the adapters' current items
            // even if an observer skipped a change made before the record existed.
            childRecord.setAllergies(allergiesAdapter.getItems());
        }
        if (requirementsAdapter != null) {
            childRecord.setRequirements(requirementsAdapter.getItems());
        }
        if (medicalConditionsAdapter != null) {
            childRecord.setConditions(medicalConditionsAdapter.getItems());
        }

        // On a validation error the record has already been partly updated, but nothing is sent;
        // only a message is shown.
        if (error) {
            showMessageRes(R.string.error_empty_required_fields);
        } else {
            // A live activity submits the record; one that is finishing only keeps it as a draft
            // through the presenter.
            if (!isFinishing()) {
                presenter.submit();
            } else {
                presenter.saveDraft();
            }
        }
    }

    public final void showFragmentDialog(DialogFragment dialog) {
        // The dialog's class name is the fragment tag, so every MedicalItemDialogFragment shares
        // the same tag.
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    public void showAvatarEditDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fixed tag under which the avatar dialog is added to the fragment manager.
        final String dialogFragmentTag = "fragment_edit_avatar";

        //Request codes for picking and cropping the image
        imageEditDialogFragment = ImageEditDialogFragment.newInstance(
                R.id.act_childform_button_edit_avatar, "Change Avatar",
                9901, 9902
        );

        // The dialog is added as a headless transaction rather than shown through
        // showFragmentDialog; the field keeps a reference to it for onActivityResult and
        // onSaveInstanceState.
        transaction.add(imageEditDialogFragment, dialogFragmentTag);

        // The transaction is committed only while the activity is resumed and not finishing, which
        // avoids committing after state may have been saved; otherwise the transaction is not
        // committed.
        if (isResumed() && !isFinishing()) {
            transaction.commit();
        }
    }

    public final void showAddDialog(int viewId, String title) {
        // The add form opens with no item; its result returns through onItemAdded with viewId as
        // the dialog id.
        MedicalItemDialogFragment dialogFragment = MedicalItemDialogFragment.newInstance(viewId, title);

        showFragmentDialog(dialogFragment);
    }

    public final void showEditDialog(int viewId, String title, MedicalItem item) {
        // Passing the existing item opens the dialog in edit mode; the outcome returns through
        // onItemUpdated or onItemRemoved with viewId as the dialog id.
        MedicalItemDialogFragment dialogFragment =
                MedicalItemDialogFragment.newInstance(viewId, title, item);

        showFragmentDialog(dialogFragment);
    }

    //Child Personal Info
    public TextView nameTextView;
    /**
     * All view fields below are looked up in onCreate and may be null if the layout lacks them;
     * most users check them before use.
     */
    public TextView birthdayTextView;
    public ImageView genderImageView;
    public ImageView avatarImageView;

    //Home address
    public AddressView addressView;

    //Home phone
    public MaterialEditText homePhoneEditText;

    //Weekly schedule
    public CheckedWeekView weeklyScheduleView;

    //Privacy settings
    public PhotoPermissionsView photoPermissionsView;

    //Medical information
    public MaterialEditText healthCardEditText;

    //Doctor information
    public MaterialEditText doctorNameEditText;
    /**
     * Formatted by its own PhoneNumberFormattingTextWatcher, but saved without validation, unlike
     * the home phone.
     */
    public MaterialEditText doctorPhoneEditText;
    /**
     * Receives autocomplete results under request code 9802 and has its country field hidden in
     * setupAdapters.
     */
    public AddressView doctorAddressView;
}
