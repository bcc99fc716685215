/*
 * Holds one name and description pair of a child's medical info and moves it between JSON, Parcel
 * and value comparisons. JSON reading fills missing keys with empty strings, and toJson writes
 * both values back under the same keys. The Parcel form writes and reads the two strings in the
 * same order. Two items are equal when both strings match.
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

/** An allergy, requirement or condition of a child's medical info: {Name, Description}. */
public class MedicalItem implements Parcelable {
    private final String name;
    private final String description;

    public MedicalItem(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public MedicalItem(JSONObject json) {
        // A missing key becomes an empty string.
        this(json.optString("Name", ""), json.optString("Description", ""));
    }

    protected MedicalItem(Parcel in) {
        // Reads in the order writeToParcel writes: name, then description.
        name = in.readString();
        description = in.readString();
    }

    /** null gives an empty list. */
    public static List<MedicalItem> parseList(JSONArray array) throws JSONException {
        List<MedicalItem> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws JSONException for an element that is not an object, which
                // aborts the whole parse.
                items.add(new MedicalItem(array.getJSONObject(i)));
            }
        }
        return items;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null name or description is left
        // out.
        json.put("Name", name);
        json.put("Description", description);
        return json;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MedicalItem)) {
            return false;
        }
        MedicalItem item = (MedicalItem) other;
        // Objects.equals lets null fields compare equal to each other.
        return Objects.equals(name, item.name) && Objects.equals(description, item.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(description);
    }

    public static final Parcelable.Creator<MedicalItem> CREATOR = new Parcelable.Creator<MedicalItem>() {
        @Override
        public MedicalItem createFromParcel(Parcel in) {
            return new MedicalItem(in);
        }

        @Override
        public MedicalItem[] newArray(int size) {
            return new MedicalItem[size];
        }
    };
}
