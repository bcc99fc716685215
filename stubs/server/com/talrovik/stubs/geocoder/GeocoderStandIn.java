// Stand-in for the device's geocoding service behind android.location.Geocoder, which Robolectric lacks (its
// Geocoder asks a location service that never answers): forward geocoding answers from the Places compat stand-in's
// list of addresses (PlaceAutocompleteActivity.matching), each split into the parts a geocoder returns. The start and
// the tests take it as a shadow named in robolectric.properties.
package com.talrovik.stubs.geocoder;

import android.location.Address;
import android.location.Geocoder;
import com.google.android.libraries.places.compat.ui.PlaceAutocompleteActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class GeocoderStandIn {

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (String line : PlaceAutocompleteActivity.matching(locationName)) {
            if (found.size() < maxResults) found.add(parse(line));
        }
        return found;
    }

    /** "10025 102A Ave NW, Edmonton, AB T5J 2Z2, Canada": number, street, city, province, postal code, country. */
    static Address parse(String line) {
        String[] parts = line.split(",\\s*");
        Address address = new Address(Locale.CANADA);
        address.setAddressLine(0, line);
        int space = parts[0].indexOf(' ');
        address.setSubThoroughfare(parts[0].substring(0, space));
        address.setThoroughfare(parts[0].substring(space + 1));
        address.setLocality(parts[1]);
        String[] region = parts[2].split(" ", 2);
        address.setAdminArea(region[0]);
        address.setPostalCode(region[1]);
        address.setCountryName(parts[3]);
        return address;
    }
}
