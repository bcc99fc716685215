/*
 * Gathers the values the registration pages fill in as public fields, and is carried between pages
 * as a Parcelable. toMap turns them into the register request's string map, keyed by server field
 * names, with the child count written as a decimal string.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/** What the registration steps collect; toMap gives the register call's fields. */
public class RegistrationForm implements Parcelable {
    /**
     * Fields left unset stay null, and toMap puts them into the map as null values.
     */
    public String email;
    public String password;
    public String daycareCode;
    /** The child's name. */
    public String name;
    /**
     * Starts at 0, so toMap sends the text "0" when it is never set.
     */
    public int numberOfChildren;
    public String firstName;
    public String lastName;
    public String homePhone;
    public String cellPhone;
    public String workPhone;
    public String address;
    public String city;
    public String province;
    public String postalCode;
    public String country;

    public RegistrationForm() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with numberOfChildren as
     * the fifth value and the only int. Adding, removing or moving a field must be done in both
     * methods alike.
     */
    protected RegistrationForm(Parcel in) {
        email = in.readString();
        password = in.readString();
        daycareCode = in.readString();
        name = in.readString();
        numberOfChildren = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        homePhone = in.readString();
        cellPhone = in.readString();
        workPhone = in.readString();
        address = in.readString();
        city = in.readString();
        province = in.readString();
        postalCode = in.readString();
        country = in.readString();
    }

    /**
     * Returns a new HashMap on each call, so changes to it do not reach the form, and key order is
     * not kept.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("Email", email);
        map.put("Password", password);
        map.put("DaycareCode", daycareCode);
        map.put("ChildName", name);
        map.put("NumberOfChildren", Integer.toString(numberOfChildren));
        map.put("FirstName", firstName);
        map.put("LastName", lastName);
        map.put("HomePhone", homePhone);
        map.put("CellPhone", cellPhone);
        map.put("WorkPhone", workPhone);
        map.put("Address", address);
        map.put("City", city);
        map.put("Province", province);
        map.put("PostalCode", postalCode);
        map.put("Country", country);
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(email);
        out.writeString(password);
        out.writeString(daycareCode);
        out.writeString(name);
        out.writeInt(numberOfChildren);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(homePhone);
        out.writeString(cellPhone);
        out.writeString(workPhone);
        out.writeString(address);
        out.writeString(city);
        out.writeString(province);
        out.writeString(postalCode);
        out.writeString(country);
    }

    /**
     * Lets Parcel and Bundle readers rebuild the form through the Parcel constructor.
     */
    public static final Parcelable.Creator<RegistrationForm> CREATOR = new Parcelable.Creator<RegistrationForm>() {
        @Override
        public RegistrationForm createFromParcel(Parcel in) {
            return new RegistrationForm(in);
        }

        @Override
        public RegistrationForm[] newArray(int size) {
            return new RegistrationForm[size];
        }
    };
}
