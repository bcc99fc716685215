/*
 * Holds a daycare's contact details, read once from a JSON object and never changed afterwards.
 * DaycareContactFragment joins the address parts into lines and shows the other fields as they
 * are.
 */
package unnamed;

import org.json.JSONObject;

/** The daycare's contact details. */
public class DaycareInfo {
    private final String name;
    private final String address;
    private final String city;
    private final String province;
    private final String postalCode;
    private final String country;
    private final String phone;
    private final String email;
    private final String website;

    /**
     * Each key missing from the object yields an empty string, so the fragment's join simply skips
     * those parts. Keys match case-sensitively, so a key such as "name" would leave name empty.
     */
    public DaycareInfo(JSONObject json) {
        name = json.optString("Name", "");
        address = json.optString("Address", "");
        city = json.optString("City", "");
        province = json.optString("Province", "");
        postalCode = json.optString("PostalCode", "");
        country = json.optString("Country", "");
        phone = json.optString("Phone", "");
        email = json.optString("Email", "");
        website = json.optString("Website", "");
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }
}
