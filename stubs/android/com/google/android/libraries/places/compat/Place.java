// Stand-in for the Places compat library (com.google.android.libraries.places.compat), which no
// registry serves: a place picked in PlaceAutocomplete, with the members the app calls.
package com.google.android.libraries.places.compat;

public interface Place {
    /** The place's full address, one line. */
    CharSequence getAddress();
}
