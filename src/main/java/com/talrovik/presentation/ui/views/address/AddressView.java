/*
 * Holds an address form (street, city, province, postal code and country) inflated from a layout
 * into one composite view, and can fill it from a place autocomplete pick. Tapping the street
 * field's end icon makes the host Activity start the autocomplete screen, tagged with
 * autoCompleteRequestCode. The host must pass the returned result to handleAutocompleteResult,
 * which geocodes the picked address and writes its parts into the fields. State saving skips the
 * usual per-id child dispatch: the view saves itself, and AddressViewSavedState carries the
 * request code and each child's own state in a fixed order.
 */
package com.talrovik.presentation.ui.views.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.quadatec.adamlib.regionpicker.widget.view.CountryView;
import ca.quadatec.adamlib.regionpicker.widget.view.ProvinceView;
import ca.quadatec.adamlib.widget.textview.MaterialEditText;

import com.talrovik.R;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.ui.PlaceAutocomplete;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import unnamed.BaseView;
import unnamed.RegionLinker;

public class AddressView extends RelativeLayout {
    public MaterialEditText addressField;
    public MaterialEditText cityField;
    public ProvinceView provinceField;
    public MaterialEditText postalCodeField;
    public CountryView countryField;
    /**
     * Used both to start autocomplete and to recognise its result. Changing it through the setter
     * after a launch but before the result arrives makes handleAutocompleteResult ignore that
     * result. It is saved and restored, so it survives recreation.
     */
    public int autoCompleteRequestCode = 9801;

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Restores only this view's own entry and not the children's by id; their states come back
     * through onRestoreInstanceState instead. Two AddressViews on one screen, whose children share
     * ids from the same layout, therefore do not overwrite each other.
     */
    @Override
    public void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    /**
     * Counterpart of the restore override: it freezes only this view, so child fields are never
     * written into the container under their shared layout ids.
     */
    @Override
    public void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    public int getAutoCompleteRequestCode() {
        return autoCompleteRequestCode;
    }

    /**
     * Expects the AddressViewSavedState built by onSaveInstanceState, and the cast fails for any
     * other Parcelable. The child fields must already exist, which initViews ensures outside edit
     * mode.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        AddressViewSavedState ss = (AddressViewSavedState) state;//get custom parcelable
        super.onRestoreInstanceState(ss.getSuperState());//get parent saved state
        this.autoCompleteRequestCode = ss.autoCompleteRequestCode;
        this.addressField.onRestoreInstanceState(ss.addressState);
        this.cityField.onRestoreInstanceState(ss.cityState);
        this.provinceField.onRestoreInstanceState(ss.provinceState);
        this.postalCodeField.onRestoreInstanceState(ss.postalCodeState);
        this.countryField.onRestoreInstanceState(ss.countryState);
    }

    /**
     * Calls each child's onSaveInstanceState directly and packs the results together with the
     * superclass state and the request code.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        //Create a new Parcelable to hold the ChildView states
        AddressViewSavedState addressViewSavedState =
                new AddressViewSavedState(parcelable, this.autoCompleteRequestCode, this.addressField.onSaveInstanceState(), this.cityField.onSaveInstanceState(),
                        this.provinceField.onSaveInstanceState(), this.postalCodeField.onSaveInstanceState(), this.countryField.onSaveInstanceState());

        return addressViewSavedState;
    }

    public void setAutoCompleteRequestCode(int autoCompleteRequestCode) {
        this.autoCompleteRequestCode = autoCompleteRequestCode;
    }

    /**
     * Precondition: getContext() must be an Activity, since the intent is built and started from
     * it. The current street text becomes the initial query, or null when the field or its text is
     * missing. Play Services errors reach showError only when the context is a BaseView; otherwise
     * they are dropped.
     */
    private void launchAutocomplete(View clickedView) {
        try {
            PlaceAutocomplete.IntentBuilder builder = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY);
            String sAddress = addressField != null && addressField.getText() != null ? addressField.getText().toString() : null;
            Intent intent = builder.setInitialQuery(sAddress).build((Activity) getContext());

            ((Activity) getContext()).startActivityForResult(intent, autoCompleteRequestCode);
        } catch (GooglePlayServicesRepairableException e) {
            if (getContext() instanceof BaseView) {
                ((BaseView) getContext()).showError(e.getLocalizedMessage());
            }
        } catch (GooglePlayServicesNotAvailableException e) {
            if (getContext() instanceof BaseView) {
                ((BaseView) getContext()).showError(e.getLocalizedMessage());
            }
        }
    }

    public void initViews(Context context) {
        inflate(context, R.layout.view_address, this);
        // In the layout editor only the layout is inflated. All field references stay null there,
        // and no listener or focus chain is set.
        if (isInEditMode()) {
            return;
        }
        addressField = (MaterialEditText) findViewById(R.id.view_address_edittext_address);
        addressField.setEndIcon(MaterialEditText.defaultEndIcon(addressField));
        cityField = (MaterialEditText) findViewById(R.id.view_address_edittext_city);
        provinceField = (ProvinceView) findViewById(R.id.view_address_edittext_province);
        postalCodeField = (MaterialEditText) findViewById(R.id.view_address_edittext_postalcode);
        countryField = (CountryView) findViewById(R.id.view_address_edittext_country);
        // The end icon of the address field opens the place autocomplete screen
        addressField.inputLayout.setEndIconOnClickListener(clickedView -> launchAutocomplete(clickedView));
        RegionLinker.link(countryField, provinceField);
        // Focus chain runs city, province, postal code, country, with the same target for forward,
        // down, left and right moves, so any navigation step advances to the next field.
        cityField.setNextFocusForwardId(R.id.view_address_edittext_province);
        cityField.setNextFocusDownId(R.id.view_address_edittext_province);
        cityField.setNextFocusLeftId(R.id.view_address_edittext_province);
        cityField.setNextFocusRightId(R.id.view_address_edittext_province);

        provinceField.setNextFocusForwardId(R.id.view_address_edittext_postalcode);
        provinceField.setNextFocusDownId(R.id.view_address_edittext_postalcode);
        provinceField.setNextFocusLeftId(R.id.view_address_edittext_postalcode);
        provinceField.setNextFocusRightId(R.id.view_address_edittext_postalcode);

        postalCodeField.setNextFocusForwardId(R.id.view_address_edittext_country);
        postalCodeField.setNextFocusDownId(R.id.view_address_edittext_country);
        postalCodeField.setNextFocusLeftId(R.id.view_address_edittext_country);
        postalCodeField.setNextFocusRightId(R.id.view_address_edittext_country);
    }

    /**
     * Does nothing unless requestCode matches the current autoCompleteRequestCode and resultCode
     * is RESULT_OK. The picked place's address text is geocoded into at most 10 candidates.
     */
    public void handleAutocompleteResult(int requestCode, int resultCode, Intent data, Context context) {
        if (requestCode == autoCompleteRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(context, data);
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                List<Address> addresses;
                try {
                    addresses = geocoder.getFromLocationName(place.getAddress().toString(), 10);
                    if (addresses != null && addresses.size() > 0) {
                        // The first candidate supplies street, postal code, province and country.
                        // The street joins sub-thoroughfare and thoroughfare with a space and
                        // trims the result, treating a missing part as empty: "221" with null
                        // gives "221", and null with "Main St" gives "Main St".
                        Address address = addresses.get(0);
                        if (addressField != null) {
                            String subThoroughfare = address.getSubThoroughfare() != null ? address.getSubThoroughfare() : "";
                            String thoroughfare = address.getThoroughfare() != null ? address.getThoroughfare() : "";
                            addressField.setText((subThoroughfare + " " + thoroughfare).trim());
                            addressField.setError(null);
                        }
                        // City comes from the first candidate with a non-empty locality, which
                        // need not be the first candidate. If no candidate has one, the city field
                        // keeps its text. The break sits inside the null check, so a null
                        // cityField just lets the loop run out.
                        for (Address a : addresses) {
                            if (a.getLocality() != null && a.getLocality().length() > 0) {
                                if (cityField != null) {
                                    cityField.setText(a.getLocality());
                                    cityField.setError(null);
                                    break;
                                }
                            }
                        }
                        // Each filled field also gets setError(null), clearing any validation
                        // error it showed before the autofill.
                        if (postalCodeField != null) {
                            postalCodeField.setText(address.getPostalCode());
                            postalCodeField.setError(null);
                        }
                        if (provinceField != null) {
                            provinceField.setProvinceByName(address.getAdminArea());
                            provinceField.setError(null);
                        }
                        if (countryField != null) {
                            countryField.setCountryByName(address.getCountryName());
                            countryField.setError(null);
                        }
                    }
                } catch (IOException e) {
                    // A geocoder IOException is only printed. It is thrown before any field is
                    // written, so the form stays as it was.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parcel layout is the superclass data, then the request code, then the five child states in
     * address, city, province, postal code, country order.
     */
    public static class AddressViewSavedState extends BaseSavedState {

        public static final Creator<AddressViewSavedState> CREATOR
                = new Creator<AddressViewSavedState>() {
            @Override
            public AddressViewSavedState createFromParcel(Parcel in) {
                return new AddressViewSavedState(in);
            }

            @Override
            public AddressViewSavedState[] newArray(int size) {
                return new AddressViewSavedState[size];
            }
        };
        public final int autoCompleteRequestCode;
        public final Parcelable addressState;
        public final Parcelable cityState;
        public final Parcelable provinceState;
        public final Parcelable postalCodeState;
        public final Parcelable countryState;

        public AddressViewSavedState(Parcelable superState, int autoCompleteRequestCode, Parcelable addressState, Parcelable cityState, Parcelable provinceState, Parcelable postalCodeState, Parcelable countryState) {
            super(superState);

            this.autoCompleteRequestCode = autoCompleteRequestCode;
            this.addressState = addressState;
            this.cityState = cityState;
            this.provinceState = provinceState;
            this.postalCodeState = postalCodeState;
            this.countryState = countryState;
        }

        /**
         * Reads must follow writeToParcel's order exactly; swapping two lines would restore one
         * field's state into another. Every child state is read with TextView.SavedState's class
         * loader, the province and country pickers included.
         */
        public AddressViewSavedState(Parcel in) {
            super(in);
            this.autoCompleteRequestCode = in.readInt();
            this.addressState = in.readParcelable(TextView.SavedState.class.getClassLoader());
            this.cityState = in.readParcelable(TextView.SavedState.class.getClassLoader());
            this.provinceState = in.readParcelable(TextView.SavedState.class.getClassLoader());
            this.postalCodeState = in.readParcelable(TextView.SavedState.class.getClassLoader());
            this.countryState = in.readParcelable(TextView.SavedState.class.getClassLoader());
        }

        /**
         * Write order is mirrored by the Parcel constructor above, so a new field has to be added
         * at the same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.autoCompleteRequestCode);
            dest.writeParcelable(this.addressState, flags);
            dest.writeParcelable(this.cityState, flags);
            dest.writeParcelable(this.provinceState, flags);
            dest.writeParcelable(this.postalCodeState, flags);
            dest.writeParcelable(this.countryState, flags);
        }
    }
}
