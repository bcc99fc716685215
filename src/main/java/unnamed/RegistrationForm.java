package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/** What the registration steps collect; toMap gives the register call's fields. */
public class RegistrationForm implements Parcelable {
    public String email;
    public String password;
    public String daycareCode;
    /** The child's name. */
    public String name;
    public int numberOfChildren;
    public String firstName;
    public String lastName;
    /** Home, cell and work phone. */
    public String phone1;
    public String phone2;
    public String phone3;
    /** Address, city, province, postal code, country. */
    public String add1;
    public String city;
    public String state;
    public String zip;
    public String nationID;

    public RegistrationForm() {
    }

    protected RegistrationForm(Parcel in) {
        email = in.readString();
        password = in.readString();
        daycareCode = in.readString();
        name = in.readString();
        numberOfChildren = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        phone1 = in.readString();
        phone2 = in.readString();
        phone3 = in.readString();
        add1 = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        nationID = in.readString();
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("Email", email);
        map.put("Password", password);
        map.put("DaycareCode", daycareCode);
        map.put("ChildName", name);
        map.put("NumberOfChildren", Integer.toString(numberOfChildren));
        map.put("FirstName", firstName);
        map.put("LastName", lastName);
        map.put("HomePhone", phone1);
        map.put("CellPhone", phone2);
        map.put("WorkPhone", phone3);
        map.put("Address", add1);
        map.put("City", city);
        map.put("Province", state);
        map.put("PostalCode", zip);
        map.put("Country", nationID);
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
        out.writeString(phone1);
        out.writeString(phone2);
        out.writeString(phone3);
        out.writeString(add1);
        out.writeString(city);
        out.writeString(state);
        out.writeString(zip);
        out.writeString(nationID);
    }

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
