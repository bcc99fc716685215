/*
 * Holds one child's profile and medical details. A record is filled from a JSON object, from an
 * Android Parcel, or left blank by the no-argument constructor. The JSON constructor reads the
 * top-level keys itself and passes the nested MedicalInfo object to readMedicalInfo. Each setter
 * compares the new value with the stored one and calls onChanged only when they differ, so a
 * subclass can react to edits. The inner JsonWriter builds a JSON update from the current values.
 * writeToParcel and the Parcel constructor must read and write the fields in the same fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildRecord implements Parcelable {
    /**
     * Set only by the two non-empty constructors. The JSON path derives it from childId.
     */
    public String encodedId;
    /**
     * Boxed so that a Parcel can carry it as absent. equals, hashCode and getChildId unbox or
     * dereference it, so they expect it to be set.
     */
    public Integer childId;
    public String firstName;
    public String lastName;
    public String dateOfBirth;
    /**
     * Boxed for the same Parcel presence flag as childId. Defaults to 0 when the JSON key is
     * missing.
     */
    public Integer gender;
    public String address;
    public String city;
    public String province;
    public String postalCode;
    public String country;
    public String homePhone;
    /**
     * Compared by plain value in its setter. Defaults to 0 when the JSON key is missing.
     */
    public int weeklySchedule;
    public int picturePermitted;
    public String healthCard;
    public String doctorName;
    public String doctorAddress;
    public String doctorCity;
    public String doctorProvince;
    public String doctorPostalCode;
    public String doctorCountry;
    public String doctorPhone;
    /**
     * On the JSON path without MedicalInfo these lists are new empty lists. On the Parcel path a
     * list that was written as absent comes back null.
     */
    public List<MedicalItem> allergies;
    public List<MedicalItem> requirements;
    public List<MedicalItem> conditions;

    /*
     * Builds an instance from JSON data.
     */
    public ChildRecord(JSONObject json) throws JSONException {
        // getInt throws JSONException when ChildId is missing or not numeric, so the id is
        // required while every other key falls back to a default. The assignment inside the call
        // stores childId first. Its decimal text, for example "42" for 42, is then passed to the
        // encoder, and the result becomes encodedId.
        encodedId = DaycareApi.ImageUrlBuilder.encode(Integer.toString(childId = json.getInt("ChildId")));
        firstName = json.optString("FirstName", "");
        lastName = json.optString("LastName", "");
        dateOfBirth = json.optString("DateOfBirth", "");
        gender = json.optInt("Gender", 0);
        address = json.optString("Address", "");
        city = json.optString("City", "");
        province = json.optString("Province", "");
        postalCode = json.optString("PostalCode", "");
        country = json.optString("Country", "");
        homePhone = json.optString("HomePhone", "");
        weeklySchedule = json.optInt("WeeklySchedule", 0);
        picturePermitted = json.optInt("PicturePermitted", 0);
        // Without MedicalInfo, every medical string becomes "" and every list becomes a new empty
        // list. Callers, and the list setters that call equals on the current list, therefore get
        // non-null values.
        if (json.has("MedicalInfo"))
            readMedicalInfo(json.getJSONObject("MedicalInfo"));
        else {
            healthCard = "";
            doctorName = "";
            doctorAddress = "";
            doctorCity = "";
            doctorProvince = "";
            doctorPostalCode = "";
            doctorCountry = "";
            doctorPhone = "";
            allergies = new ArrayList<MedicalItem>();
            requirements = new ArrayList<MedicalItem>();
            conditions = new ArrayList<MedicalItem>();
        }
    }

    /*
     * Parses MedicalInfo JSON object.
     */
    public final void readMedicalInfo(JSONObject json) throws JSONException {
        // A null object returns at once and leaves every medical field as it was.
        if (json == null)
            return;
        healthCard = json.optString("HealthCard", "");
        // Doctor is required. getJSONObject throws JSONException when the key is absent, before
        // any doctor field is assigned. By that point healthCard has already been set.
        JSONObject doctor = json.getJSONObject("Doctor");
        doctorName = doctor.optString("Name", "");
        doctorAddress = doctor.optString("Address", "");
        doctorCity = doctor.optString("City", "");
        doctorProvince = doctor.optString("Province", "");
        doctorPostalCode = doctor.optString("PostalCode", "");
        doctorCountry = doctor.optString("Country", "");
        doctorPhone = doctor.optString("Phone", "");
        // optJSONArray yields null for a missing key or a non-array value, and parseList receives
        // that value as is.
        allergies = MedicalItem.parseList(json.optJSONArray("Allergies"));
        requirements = MedicalItem.parseList(json.optJSONArray("Requirements"));
        conditions = MedicalItem.parseList(json.optJSONArray("Conditions"));
    }

    @Override
    public boolean equals(Object obj) {
        // childId and gender are compared with Integer.equals. The strings and lists are compared
        // with the null-tolerant Objects.equals. Lists match element by element through
        // List.equals, so list order matters.
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        ChildRecord other = (ChildRecord) obj;
        if (!childId.equals(other.childId))
            return false;
        if (!gender.equals(other.gender))
            return false;
        if (!Objects.equals(encodedId, other.encodedId))
            return false;
        if (!Objects.equals(firstName, other.firstName))
            return false;
        if (!Objects.equals(lastName, other.lastName))
            return false;
        if (!Objects.equals(dateOfBirth, other.dateOfBirth))
            return false;
        if (!Objects.equals(address, other.address))
            return false;
        if (!Objects.equals(city, other.city))
            return false;
        if (!Objects.equals(province, other.province))
            return false;
        if (!Objects.equals(postalCode, other.postalCode))
            return false;
        if (!Objects.equals(country, other.country))
            return false;
        if (!Objects.equals(homePhone, other.homePhone))
            return false;
        if (!Objects.equals(healthCard, other.healthCard))
            return false;
        if (!Objects.equals(doctorName, other.doctorName))
            return false;
        if (!Objects.equals(doctorPhone, other.doctorPhone))
            return false;
        if (!Objects.equals(doctorAddress, other.doctorAddress))
            return false;
        if (!Objects.equals(allergies, other.allergies))
            return false;
        if (!Objects.equals(requirements, other.requirements))
            return false;
        return Objects.equals(conditions, other.conditions);
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals compares into one int with the usual multiply-by-31
        // step, so equal records give equal hashes. A field added to equals must also be added
        // here. Example: with encodedId null the result starts at 0, and after the next line it is
        // 31*0+7 = 7 for id 7.
        int result = (encodedId != null ? encodedId.hashCode() : 0);
        result = 31 * result + childId;
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (dateOfBirth != null ? dateOfBirth.hashCode() : 0);
        result = 31 * result + gender;
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (province != null ? province.hashCode() : 0);
        result = 31 * result + (postalCode != null ? postalCode.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (homePhone != null ? homePhone.hashCode() : 0);
        result = 31 * result + (healthCard != null ? healthCard.hashCode() : 0);
        result = 31 * result + (doctorName != null ? doctorName.hashCode() : 0);
        result = 31 * result + (doctorPhone != null ? doctorPhone.hashCode() : 0);
        result = 31 * result + (doctorAddress != null ? doctorAddress.hashCode() : 0);
        result = 31 * result + (allergies != null ? allergies.hashCode() : 0);
        result = 31 * result + (requirements != null ? requirements.hashCode() : 0);
        result = 31 * result + (conditions != null ? conditions.hashCode() : 0);
        return result;
    }

    // Class composing JSON to update/create child record.
    public class JsonWriter {
        /**
         * The update body. The constructor fills it, and toJson adds ChildId and serializes it.
         */
        public JSONObject json;

        /**
         * Values are read from the enclosing record through ChildRecord.this. The template is the
         * earlier state and is passed along as prevValue. Null values are skipped and strings are
         * trimmed, so a key appears only when its value is non-null.
         */
        public JsonWriter(ChildRecord template) throws JSONException {
            json = new JSONObject();
            // PicturePermitted is a primitive int and is written unconditionally, unlike the
            // fields that follow.
            json.put("PicturePermitted", ChildRecord.this.picturePermitted);
            putField("Address", ChildRecord.this.address, template.address);
            putField("City", ChildRecord.this.city, template.city);
            putField("Province", ChildRecord.this.province, template.province);
            putField("PostalCode", ChildRecord.this.postalCode, template.postalCode);
            putField("Country", ChildRecord.this.country, template.country);
            putField("HomePhone", ChildRecord.this.homePhone, template.homePhone);
            JSONObject medicalInfo = new JSONObject();
            putOptField(medicalInfo, "HealthCard", ChildRecord.this.healthCard, template.healthCard);
            JSONObject doctor = new JSONObject();
            putOptField(doctor, "Name", ChildRecord.this.doctorName, template.doctorName);
            putOptField(doctor, "Phone", ChildRecord.this.doctorPhone, template.doctorPhone);
            putOptField(doctor, "Address", ChildRecord.this.doctorAddress, template.doctorAddress);
            putOptField(doctor, "City", ChildRecord.this.doctorCity, template.doctorCity);
            putOptField(doctor, "Province", ChildRecord.this.doctorProvince, template.doctorProvince);
            putOptField(doctor, "PostalCode", ChildRecord.this.doctorPostalCode, template.doctorPostalCode);
            putOptField(doctor, "Country", ChildRecord.this.doctorCountry, template.doctorCountry);
            // Doctor is nested only when at least one doctor key was written. For example, when
            // every doctor value is null the Doctor key is left out entirely.
            if (doctor.length() > 0)
                medicalInfo.putOpt("Doctor", doctor);
            // One array variable is shared across the three lists. A fresh array is created after
            // each non-empty list so its entries do not leak into the next. A null or empty list
            // adds no key.
            JSONArray array = new JSONArray();
            if (ChildRecord.this.allergies != null && !ChildRecord.this.allergies.isEmpty()) {
                for (MedicalItem a : ChildRecord.this.allergies)
                    array.put(a.toJson());
                medicalInfo.putOpt("Allergies", array);
                array = new JSONArray();
            }
            if (ChildRecord.this.requirements != null && !ChildRecord.this.requirements.isEmpty()) {
                for (MedicalItem a : ChildRecord.this.requirements)
                    array.put(a.toJson());
                medicalInfo.putOpt("Requirements", array);
                array = new JSONArray();
            }
            if (ChildRecord.this.conditions != null && !ChildRecord.this.conditions.isEmpty()) {
                for (MedicalItem a : ChildRecord.this.conditions)
                    array.put(a.toJson());
                medicalInfo.putOpt("Conditions", array);
            }
            // MedicalInfo is added only when it received a health card, a doctor or any list.
            if (medicalInfo.length() > 0)
                json.putOpt("MedicalInfo", medicalInfo);
        }

        /**
         * Returns "" for an empty body. Otherwise it adds ChildId, which putOpt skips when null,
         * and serializes with an indent of one space per nesting level. Calling it again simply
         * re-puts the same id.
         */
        public String toJson() throws JSONException {
            if (json.length() == 0)
                return "";
            // A non-empty update always carries the child id.
            json.putOpt("ChildId", ChildRecord.this.childId);
            return json != null ? json.toString(1) : "";
        }

        /**
         * Trims only strings. For example, " Main St " becomes "Main St", while numbers and other
         * objects pass through unchanged.
         */
        public Object trimValue(Object value) {
            if (value == null)
                return null;
            return value instanceof String ? ((String) value).trim() : value;
        }

        /**
         * Targets the top-level body. Nested objects go through putOptField with their own
         * JSONObject.
         */
        public void putField(String id, Object newValue, Object prevValue) throws JSONException {
            putOptField(json, id, newValue, prevValue);
        }

        /**
         * Writes into whichever object is given, such as the doctor or medicalInfo object. Nothing
         * is written when newValue is null.
         */
        public void putOptField(JSONObject json, String id, Object newValue, Object prevValue) throws JSONException {
            if (newValue == null)
                return;
            json.putOpt(id, trimValue(newValue));
        }
    }

    public String getEncodedId() {
        return encodedId;
    }

    /**
     * Unboxes childId, so the record must have an id.
     */
    public int getChildId() {
        return childId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * Unboxes gender, so gender must be set.
     */
    public int getGender() {
        return gender;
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

    public String getHomePhone() {
        return homePhone;
    }

    public int getWeeklySchedule() {
        return weeklySchedule;
    }

    public int getPicturePermitted() {
        return picturePermitted;
    }

    public String getHealthCard() {
        return healthCard;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorAddress() {
        return doctorAddress;
    }

    public String getDoctorCity() {
        return doctorCity;
    }

    public String getDoctorProvince() {
        return doctorProvince;
    }

    public String getDoctorPostalCode() {
        return doctorPostalCode;
    }

    public String getDoctorPhone() {
        return doctorPhone;
    }

    public List<MedicalItem> getAllergies() {
        return allergies;
    }

    public List<MedicalItem> getRequirements() {
        return requirements;
    }

    public List<MedicalItem> getConditions() {
        return conditions;
    }

    /**
     * Works like every text setter. isSameText treats values that differ only by leading or
     * trailing whitespace as equal. For example, setAddress(" 5 Elm ") while "5 Elm" is stored
     * keeps the old value and does not call onChanged.
     */
    public void setAddress(String address) {
        if (isSameText(this.address, address))
            return;
        this.address = address;
        onChanged();
    }

    public void setCity(String city) {
        if (isSameText(this.city, city))
            return;
        this.city = city;
        onChanged();
    }

    public void setProvince(String province) {
        if (isSameText(this.province, province))
            return;
        this.province = province;
        onChanged();
    }

    public void setPostalCode(String postalCode) {
        if (isSameText(this.postalCode, postalCode))
            return;
        this.postalCode = postalCode;
        onChanged();
    }

    public void setHomePhone(String homePhoneValue) {
        if (isSameText(homePhone, homePhoneValue))
            return;
        homePhone = homePhoneValue;
        onChanged();
    }

    /**
     * The int setters compare exactly, and any different value is stored and reported through
     * onChanged.
     */
    public void setWeeklySchedule(int weeklySchedule) {
        if (this.weeklySchedule == weeklySchedule)
            return;
        this.weeklySchedule = weeklySchedule;
        onChanged();
    }

    public void setPicturePermitted(int picturePermitted) {
        if (this.picturePermitted == picturePermitted)
            return;
        this.picturePermitted = picturePermitted;
        onChanged();
    }

    public void setHealthCard(String healthCardValue) {
        if (isSameText(healthCard, healthCardValue))
            return;
        healthCard = healthCardValue;
        onChanged();
    }

    public void setDoctorName(String doctorName) {
        if (isSameText(this.doctorName, doctorName))
            return;
        this.doctorName = doctorName;
        onChanged();
    }

    public void setDoctorAddress(String doctorAddress) {
        if (isSameText(this.doctorAddress, doctorAddress))
            return;
        this.doctorAddress = doctorAddress;
        onChanged();
    }

    public void setDoctorCity(String doctorCity) {
        if (isSameText(this.doctorCity, doctorCity))
            return;
        this.doctorCity = doctorCity;
        onChanged();
    }

    public void setDoctorProvince(String doctorProvince) {
        if (isSameText(this.doctorProvince, doctorProvince))
            return;
        this.doctorProvince = doctorProvince;
        onChanged();
    }
    public void setDoctorPostalCode(String doctorPostalCode) {
        if (isSameText(this.doctorPostalCode, doctorPostalCode))
            return;
        this.doctorPostalCode = doctorPostalCode;
        onChanged();
    }

    public void setDoctorPhone(String doctorPhone) {
        if (isSameText(this.doctorPhone, doctorPhone))
            return;
        this.doctorPhone = doctorPhone;
        onChanged();
    }

    /**
     * The list setters call equals on the current list, so that list must be non-null. A different
     * list object with equal elements is not stored and triggers no onChanged.
     */
    public void setAllergies(List<MedicalItem> allergies) {
        if (this.allergies.equals(allergies))
            return;
            this.allergies = allergies;
        onChanged();
    }

    public void setRequirements(List<MedicalItem> requirements) {
        if (this.requirements.equals(requirements))
            return;
        this.requirements = requirements;
        onChanged();
    }

    public void setConditions(List<MedicalItem> conditions) {
        if (this.conditions.equals(conditions))
            return;
        this.conditions = conditions;
        onChanged();
    }

    // Called after a field changed; subclasses may override.
    public void onChanged() {
    }

    /**
     * Null matches only null. Otherwise the check tries exact equality first and then a comparison
     * of the trimmed texts. Examples: ("a", " a ") is true, ("a", null) is false, (null, "") is
     * false.
     */
    public final boolean isSameText(String text1, String text2) {
        if (text1 == null)
            return text2 == null;
        return text1.equals(text2) || (text2 != null && text1.trim().equals(text2.trim()));
    }

    /**
     * Without a previous record, a blank ChildRecord whose fields are all null becomes the
     * template. The writer's values always come from this record, not from prev.
     */
    public JsonWriter toJsonWriter(ChildRecord prev) throws JSONException {
        return new JsonWriter(prev != null ? prev : new ChildRecord());
    }
    /**
     * Lets the Android framework rebuild records through the Parcel constructor and allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<ChildRecord> CREATOR = new Parcelable.Creator<ChildRecord>() {
        @Override
        public ChildRecord createFromParcel(Parcel source) {
            return new ChildRecord(source);
        }

        @Override
        public ChildRecord[] newArray(int size) {
            return new ChildRecord[size];
        }
    };
    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A leading null value slot is written first, and the Parcel constructor reads and
        // discards it before anything else. Dropping it on only one side would shift every later
        // field.
        dest.writeValue(null);
        dest.writeString(encodedId);
        // Each nullable Integer and list is written as a presence byte followed by the value, or
        // as the byte 0 alone. For example, childId 42 writes 1 then 42, while a null childId
        // writes 0.
        if (childId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(childId);
        }
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(dateOfBirth);
        if (gender == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(gender);
        }
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(province);
        dest.writeString(postalCode);
        dest.writeString(country);
        dest.writeString(homePhone);
        // Primitive ints need no presence byte because they cannot be null.
        dest.writeInt(weeklySchedule);
        dest.writeInt(picturePermitted);
        dest.writeString(healthCard);
        dest.writeString(doctorName);
        dest.writeString(doctorAddress);
        dest.writeString(doctorCity);
        dest.writeString(doctorProvince);
        dest.writeString(doctorPostalCode);
        dest.writeString(doctorCountry);
        dest.writeString(doctorPhone);
        // Lists use the same presence byte, then writeList, which stores each MedicalItem as a
        // parcel value.
        if (allergies == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(allergies);
        }
        if (requirements == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(requirements);
        }
        if (conditions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(conditions);
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes. Any mismatch misreads every field that
     * follows.
     */
    public ChildRecord(Parcel in) {
        in.readValue(ChildRecord.class.getClassLoader());
        encodedId = in.readString();
        // A zero presence byte leaves childId null. Any other byte reads the int that follows.
        childId = in.readByte() == 0 ? null : in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        dateOfBirth = in.readString();
        gender = in.readByte() == 0 ? null : in.readInt();
        address = in.readString();
        city = in.readString();
        province = in.readString();
        postalCode = in.readString();
        country = in.readString();
        homePhone = in.readString();
        weeklySchedule = in.readInt();
        picturePermitted = in.readInt();
        healthCard = in.readString();
        doctorName = in.readString();
        doctorAddress = in.readString();
        doctorCity = in.readString();
        doctorProvince = in.readString();
        doctorPostalCode = in.readString();
        doctorCountry = in.readString();
        doctorPhone = in.readString();
        // Only a byte of 1 creates a new list and fills it through readList using MedicalItem's
        // class loader. Any other byte leaves the list null, unlike the JSON path, which gives
        // empty lists.
        if (in.readByte() == 1) {
            allergies = new ArrayList<>();
            in.readList(allergies, MedicalItem.class.getClassLoader());
        } else {
            allergies = null;
        }
        if (in.readByte() == 1) {
            requirements = new ArrayList<>();
            in.readList(requirements, MedicalItem.class.getClassLoader());
        } else {
            requirements = null;
        }
        if (in.readByte() == 1) {
            conditions = new ArrayList<>();
            in.readList(conditions, MedicalItem.class.getClassLoader());
        } else {
            conditions = null;
        }
    }

    /**
     * Leaves every reference field null and every int 0. toJsonWriter uses such a record as the
     * blank template.
     */
    public ChildRecord() {

    }
}
