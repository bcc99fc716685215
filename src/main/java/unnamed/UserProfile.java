/*
 * Holds one user's account and contact details, filled either from a JSON object or from a Parcel.
 * The JSON constructor requires UserId and defaults every other key, while update merges a later
 * JSON object into an existing instance and keeps current values for absent keys. writeToParcel
 * and the Parcel constructor must handle fields in the same order, and CREATOR routes Android's
 * unparceling to that constructor. toMapWithPassword flattens the editable fields into string
 * pairs, and the first-name and last-name setters keep name in step as their concatenation.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user profile that can be parsed from a JSON object and passed through a Parcel.
 */
public class UserProfile implements Parcelable {
    public int userId;
    public String email;
    public String name;
    /**
     * Set to -1 when the JSON has no UserRole key; daycareId below uses the same default.
     */
    public int userRole;
    public int daycareId;
    public String firstName;
    public String lastName;
    public String address;
    public String city;
    public String province;
    public String postalCode;
    public String country;
    public String homePhone;
    public String workPhone;
    public String cellPhone;
    /**
     * Bit flags wrapped in a ParcelableFlags; toMapWithPassword sends the raw integer back out.
     */
    public ParcelableFlags emailSubscriptions;
    public boolean profilePicture = false;
    public boolean termsConsent;
    public boolean emailVerified;

    /**
     * Creates a UserProfile object from a JSON object
     * @param jsonObject A JSON object with user profile data
     * @throws JSONException When the JSON object fails to parse
     */
    public UserProfile(JSONObject jsonObject) throws JSONException {
        // getInt throws JSONException when UserId is absent or not numeric, so a profile without
        // an ID cannot be built; every other key below falls back to a default.
        userId = jsonObject.getInt("UserId");
        // Missing string keys become empty strings, so these fields start out non-null after JSON
        // parsing.
        email = jsonObject.optString("Email", "");
        name = jsonObject.optString("Name", "");
        userRole = jsonObject.optInt("UserRole", -1);
        daycareId = jsonObject.optInt("DaycareId", -1);
        firstName = jsonObject.optString("FirstName", "");
        lastName = jsonObject.optString("LastName", "");
        // Name is derived only when absent or empty: FirstName "A" and LastName "B" give "A B",
        // and with neither key present name becomes a single space.
        if (this.name.isEmpty()) {
            this.name = firstName + " " + lastName;
        }
        address = jsonObject.optString("Address", "");
        city = jsonObject.optString("City", "");
        province = jsonObject.optString("Province", "");
        postalCode = jsonObject.optString("PostalCode", "");
        country = jsonObject.optString("Country", "");
        homePhone = jsonObject.optString("HomePhone", "");
        workPhone = jsonObject.optString("WorkPhone", "");
        cellPhone = jsonObject.optString("CellPhone", "");
        // A missing key yields a flags value of 0, so emailSubscriptions is never null after this
        // constructor.
        emailSubscriptions = new ParcelableFlags(jsonObject.optInt("EmailSubscriptions", 0));
        // Any positive integer counts as true, while 0, negative values or a missing key give
        // false; for example, 2 gives true and -1 gives false.
        this.profilePicture = (jsonObject.optInt("ProfilePicture", 0) > 0);
        this.termsConsent = (jsonObject.optInt("TermsConsent", 0) > 0);
        this.emailVerified = jsonObject.optInt("EmailVerified", 0) > 0;
    }

    /**
     * Updates a user profile with new data provided in a JSON object
     * @param userProfile The user profile to update, or null to create a new one
     * @param jsonObject A JSON object with user profile data
     * @return A new UserProfile object or the updated UserProfile object
     * @throws JSONException When the JSON object fails to parse
     */
    public static UserProfile update(UserProfile userProfile, JSONObject jsonObject) throws JSONException {
        // With no existing profile the full constructor runs, so a missing UserId still throws
        // here.
        if (userProfile == null) {
            userProfile = new UserProfile(jsonObject);
        } else {
            // Each optX call passes the current value as its fallback, so keys absent from
            // jsonObject leave those fields unchanged.
            userProfile.userId = jsonObject.optInt("UserId", userProfile.userId);
            userProfile.email = jsonObject.optString("Email", userProfile.email);
            userProfile.name = jsonObject.optString("Name", userProfile.name);
            userProfile.userRole = jsonObject.optInt("UserRole", userProfile.userRole);
            userProfile.daycareId = jsonObject.optInt("DaycareId", userProfile.daycareId);
            userProfile.firstName = jsonObject.optString("FirstName", userProfile.firstName);
            userProfile.lastName = jsonObject.optString("LastName", userProfile.lastName);
            // Checked after the merge, so an incoming empty Name, or an old empty name with no
            // Name key, is rebuilt from the merged first and last names.
            if (userProfile.name.isEmpty()) {
                userProfile.name = userProfile.firstName + " " + userProfile.lastName;
            }
            userProfile.address = jsonObject.optString("Address", userProfile.address);
            userProfile.city = jsonObject.optString("City", userProfile.city);
            userProfile.province = jsonObject.optString("Province", userProfile.province);
            userProfile.postalCode = jsonObject.optString("PostalCode", userProfile.postalCode);
            userProfile.country = jsonObject.optString("Country", userProfile.country);
            userProfile.homePhone = jsonObject.optString("HomePhone", userProfile.homePhone);
            userProfile.workPhone = jsonObject.optString("WorkPhone", userProfile.workPhone);
            userProfile.cellPhone = jsonObject.optString("CellPhone", userProfile.cellPhone);
            // has guards these reads because getInt throws on a missing key; a present but
            // non-numeric value still throws JSONException partway through, leaving the earlier
            // fields already updated.
            if (jsonObject.has("EmailSubscriptions")) {
                userProfile.emailSubscriptions = new ParcelableFlags(jsonObject.getInt("EmailSubscriptions"));
            }
            if (jsonObject.has("ProfilePicture")) {
                userProfile.profilePicture = jsonObject.getInt("ProfilePicture") > 0;
            }
            if (jsonObject.has("TermsConsent")) {
                userProfile.termsConsent = jsonObject.getInt("TermsConsent") > 0;
            }
            if (jsonObject.has("EmailVerified")) {
                userProfile.emailVerified = jsonObject.getInt("EmailVerified") > 0;
            }
        }
        return userProfile;
    }

    /**
     * Allows instances parcelable implementation to be serialized in Android
     */
    public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which expects data laid out by writeToParcel.
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field means changing both methods together, or every later field is misread.
     */
    public UserProfile(Parcel in) {
        userId = in.readInt();
        email = in.readString();
        name = in.readString();
        userRole = in.readInt();
        daycareId = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        address = in.readString();
        city = in.readString();
        province = in.readString();
        postalCode = in.readString();
        country = in.readString();
        homePhone = in.readString();
        workPhone = in.readString();
        cellPhone = in.readString();
        // readValue needs the class loader of ParcelableFlags to rebuild the object that
        // writeValue stored.
        emailSubscriptions = (ParcelableFlags) in.readValue(ParcelableFlags.class.getClassLoader());
        // Each boolean travels as one byte, 1 for true and 0 for false.
        profilePicture = in.readByte()  > 0;
        this.termsConsent = in.readByte() > 0;
        this.emailVerified = in.readByte() > 0;
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(userId);
        parcel.writeString(email);
        parcel.writeString(name);
        parcel.writeInt(userRole);
        parcel.writeInt(daycareId);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(address);
        parcel.writeString(city);
        parcel.writeString(province);
        parcel.writeString(postalCode);
        parcel.writeString(country);
        parcel.writeString(homePhone);
        parcel.writeString(workPhone);
        parcel.writeString(cellPhone);
        // writeValue records type information along with the value so readValue can reconstruct
        // it; a null here comes back as null.
        parcel.writeValue(emailSubscriptions);
        parcel.writeByte((byte)(profilePicture ? 1 : 0));
        parcel.writeByte((byte)(this.termsConsent ? 1 : 0));
        parcel.writeByte((byte)(this.emailVerified ? 1 : 0));
    }

    /**
     * Returns an HashMap of this instances data
     * @return HashMap<String, String>
     */
    public HashMap toMap() {
        return toMapWithPassword(null);
    }

    /**
     * Returns an HashMap of this instances data with password set
     * @param password A new password to set
     * @return HashMap<String, String>
     */
    public HashMap toMapWithPassword(String password) {
        // All values are strings: integer fields go through Integer.toString and the flags through
        // getFlags, so emailSubscriptions must be non-null.
        HashMap data = new HashMap<>();
        data.put("UserId", Integer.toString(userId));
        // A null password becomes an empty string, which is what toMap sends.
        data.put("Password", (password == null) ? "" : password);
        data.put("FirstName", firstName);
        data.put("LastName", lastName);
        data.put("Address", address);
        data.put("City", city);
        data.put("Province", province);
        data.put("PostalCode", postalCode);
        data.put("Country", country);
        data.put("HomePhone", homePhone);
        data.put("WorkPhone", workPhone);
        data.put("CellPhone", cellPhone);
        data.put("EmailSubscriptions", Integer.toString(emailSubscriptions.getFlags()));
        return data;
    }

    public String getAddress() {
        return this.address;
    }

    public String getCellPhone() {
        return this.cellPhone;
    }

    public String getCity() {
        return this.city;
    }

    public String getCountry() {
        return this.country;
    }

    public ParcelableFlags getEmailSubscriptions() {
        return this.emailSubscriptions;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getHomePhone() {
        return this.homePhone;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getName() {
        return this.name;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public String getProvince() {
        return this.province;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getWorkPhone() {
        return this.workPhone;
    }

    public boolean isProfilePicture() {
        return this.profilePicture;
    }

    public boolean isEmailVerified() {
        return this.emailVerified;
    }

    public boolean isTermsConsent() {
        return this.termsConsent;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmailSubscriptions(ParcelableFlags emailSubscriptions) {
        this.emailSubscriptions = emailSubscriptions;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
        // name is rebuilt from both parts on every change, replacing any Name read from JSON; for
        // example, setting first name "A" while last name is "B" yields "A B".
        this.name = this.firstName + " " + this.lastName;
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException on unboxing.
     */
    public void setProfilePicture(Boolean profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
        // Mirrors setFirstName so that name stays the two parts joined by one space.
        this.name = this.firstName + " " + this.lastName;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setTermsConsent(boolean termsConsent) {
        this.termsConsent = termsConsent;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public int getDaycareId() {
        return daycareId;
    }
}
