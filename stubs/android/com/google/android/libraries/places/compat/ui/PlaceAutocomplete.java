// Stand-in for the Places compat library's PlaceAutocomplete: instead of Google's place search it
// opens PlaceAutocompleteActivity, which offers the addresses in its own small list.
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.libraries.places.compat.Place;

public final class PlaceAutocomplete {
    public static final int MODE_OVERLAY = 2;
    static final String EXTRA_QUERY = "initial_query";
    static final String EXTRA_ADDRESS = "place_address";

    private PlaceAutocomplete() {
    }

    /** The place the user picked, from the result Intent; null if there is none. */
    public static Place getPlace(Context context, Intent intent) {
        final String address = intent == null ? null : intent.getStringExtra(EXTRA_ADDRESS);
        return address == null ? null : (Place) () -> address;
    }

    public static class IntentBuilder {
        private String initialQuery;

        public IntentBuilder(int mode) {
        }

        public IntentBuilder setInitialQuery(String query) {
            this.initialQuery = query;
            return this;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlaceAutocompleteActivity.class)
                    .putExtra(EXTRA_QUERY, initialQuery);
        }
    }
}
