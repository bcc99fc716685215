/*
 * Collects first name, last name, an address and three phone numbers, and enables the host's Next
 * button for page 2 only while first name, last name, province and country are all non-blank.
 * onAttach binds the host as the listener, and onCreateView finds the fields, registers this
 * fragment as the text watcher on the four required ones and sets up phone formatting and the
 * focus chain. afterTextChanged then re-checks those four fields on every edit and once on resume.
 * The show*Error callbacks mark one field, focus it and disable Next for the same page.
 */
package com.talrovik.presentation.ui.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ca.quadatec.adamlib.widget.textview.MaterialEditText;

import com.talrovik.R;
import com.talrovik.presentation.ui.views.address.AddressView;

import unnamed.RegistrationPresenter;
import unnamed.TextWatcherHost;
import unnamed.VisibilityFragment;

public class ContactInfoFragment extends VisibilityFragment implements TextWatcherHost, RegistrationPresenter.FieldErrorView {
    public EditText firstNameField;
    public EditText lastNameField;
    public AddressView addressView;
    public MaterialEditText homePhoneField;
    public MaterialEditText workPhoneField;
    public MaterialEditText cellPhoneField;

    /**
     * Set from the host in onAttach and cleared in onDetach; afterTextChanged and the show*Error
     * methods call it without a null check, so they rely on the fragment being attached.
     */
    public LoginInfoFragment.RegistrationListener listener;

    public ContactInfoFragment() {
    }

    public static ContactInfoFragment newInstance() {
        return new ContactInfoFragment();
    }

    /**
     * Each phone field gets its own watcher instance; a field that is null is skipped instead of
     * failing.
     */
    public final void setupPhoneFormatting() {
        if (homePhoneField != null) {
            homePhoneField.setTextChangedListener(new PhoneNumberFormattingTextWatcher());
        }
        if (workPhoneField != null) {
            workPhoneField.setTextChangedListener(new PhoneNumberFormattingTextWatcher());
        }
        if (cellPhoneField != null) {
            cellPhoneField.setTextChangedListener(new PhoneNumberFormattingTextWatcher());
        }
    }

    @Override
    public void showLastNameError(int errorMessage) {
        // Putting the message on the field and focusing it makes the error visible; Next for page
        // 2 then stays disabled until the next edit re-runs afterTextChanged.
        lastNameField.setError(getString(errorMessage));
        lastNameField.requestFocus();
        listener.disableNext(2);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable argument is ignored, so the null from onResume is fine. All four required
        // values are re-read and trimmed on each call, so whitespace-only input counts as empty:
        // with first name "Ana", last name " " and province and country filled, the last name
        // trims to "" and page 2 is disabled.
        if (!firstNameField.getText().toString().trim().isEmpty() &&
                !lastNameField.getText().toString().trim().isEmpty() &&
                !addressView.provinceField.getText().toString().trim().isEmpty() &&
                !addressView.countryField.getText().toString().trim().isEmpty()) {
            listener.enableNext(2);
        } else {
            listener.disableNext(2);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        TextWatcherHost.super.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The address view sees the result first with the current context, and the super call
        // still runs afterwards.
        addressView.handleAutocompleteResult(requestCode, resultCode, data, getContext());

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement LoginInfoFragment.RegistrationListener, or attaching
        // this fragment throws.
        if (context instanceof LoginInfoFragment.RegistrationListener) {
            listener = (LoginInfoFragment.RegistrationListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_registration_contactinfo, container, false);

        // The casts need the layout to hold these ids with matching view types, or a
        // ClassCastException is thrown here.
        firstNameField = (EditText) v.findViewById(R.id.act_registration_edittext_firstname);
        lastNameField = (EditText) v.findViewById(R.id.act_registration_edittext_lastname);
        addressView = (AddressView) v.findViewById(R.id.act_registration_addressview);

        homePhoneField = (MaterialEditText) v.findViewById(R.id.act_registration_edittext_homephone);
        workPhoneField = (MaterialEditText) v.findViewById(R.id.act_registration_edittext_workphone);
        cellPhoneField = (MaterialEditText) v.findViewById(R.id.act_registration_edittext_cellphone);


        // Only these four fields drive afterTextChanged; phone numbers and other address fields
        // never change the Next state.
        firstNameField.addTextChangedListener(this);
        lastNameField.addTextChangedListener(this);
        addressView.provinceField.addTextChangedListener(this);
        addressView.countryField.addTextChangedListener(this);

        // Runs after the lookups because it reads the phone fields.
        setupPhoneFormatting();

        // All four directions point into the address view, so leaving last name by any key lands
        // there.
        lastNameField.setNextFocusForwardId(R.id.act_registration_addressview);
        lastNameField.setNextFocusDownId(R.id.act_registration_addressview);
        lastNameField.setNextFocusLeftId(R.id.act_registration_addressview);
        lastNameField.setNextFocusRightId(R.id.act_registration_addressview);

        // Moving on from country goes straight to the home phone field.
        addressView.countryField.setNextFocusForwardId(R.id.act_registration_edittext_homephone);
        addressView.countryField.setNextFocusDownId(R.id.act_registration_edittext_homephone);
        addressView.countryField.setNextFocusLeftId(R.id.act_registration_edittext_homephone);
        addressView.countryField.setNextFocusRightId(R.id.act_registration_edittext_homephone);

        // The last phone field hands focus to the Next button.
        cellPhoneField.setNextFocusForwardId(R.id.act_registration_btn_next);
        cellPhoneField.setNextFocusDownId(R.id.act_registration_btn_next);
        cellPhoneField.setNextFocusLeftId(R.id.act_registration_btn_next);
        cellPhoneField.setNextFocusRightId(R.id.act_registration_btn_next);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the current text so the host's button for page 2 matches the fields whenever
        // the page comes back.
        afterTextChanged(null);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TextWatcherHost.super.onTextChanged(s, start, before, count);
    }

    @Override
    public void showProvinceError(int errorMessage) {
        // Same pattern as the other error callbacks, applied to the address view's province field.
        addressView.provinceField.setError(getString(errorMessage));
        addressView.provinceField.requestFocus();
        listener.disableNext(2);
    }

    @Override
    public void showCountryError(int errorMessage) {
        addressView.countryField.setError(getString(errorMessage));
        addressView.countryField.requestFocus();
        listener.disableNext(2);
    }

    @Override
    public void showFirstNameError(int errorMessage) {
        firstNameField.setError(getString(errorMessage));
        firstNameField.requestFocus();
        listener.disableNext(2);
    }
}
