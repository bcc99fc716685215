/*
 * Builds children from the "Children" JSON array and exposes them as CameraModel entries, with the
 * id also serving as the camera stream id. parseList turns each array object into a Child, and
 * findById and the filter predicates select from such lists. The Parcel constructor and
 * writeToParcel copy all seven fields, so a Child survives a Bundle. Equality and hashing use only
 * the id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A child of the signed-in parent, from the "Children" list. A child's id is also the stream id
 * of its room's camera, so a child is the camera the cameras list shows.
 */
public class Child implements CameraModel {
    /** The children whose access the daycare has approved. */
    public static final Predicate<Child> DEFAULT_FILTER = Child::isActive;
    /**
     * FILTER and PREDICATE are the same predicate as DEFAULT_FILTER under other names.
     */
    public static final Predicate<Child> FILTER = DEFAULT_FILTER;
    public static final Predicate<Child> PREDICATE = DEFAULT_FILTER;

    private final int id;
    private final String firstName;
    private final String lastName;
    private boolean hasProfilePicture;
    private final boolean muted;
    private final boolean active;
    private final int watchLimitMinutes;

    /**
     * "ChildId" is required and throws if it is absent; the other fields fall back to empty names,
     * false flags and 0 minutes.
     */
    public Child(JSONObject json) throws JSONException {
        id = json.getInt("ChildId");
        firstName = json.optString("FirstName", "");
        lastName = json.optString("LastName", "");
        // Flags arrive as numbers: any value above 0 is true, so 1 is true, and 0 or a missing key
        // is false.
        hasProfilePicture = json.optInt("ProfilePicture", 0) > 0;
        muted = json.optInt("Muted", 0) > 0;
        active = json.optInt("Active", 0) > 0;
        watchLimitMinutes = json.optInt("WatchLimitMinutes", 0);
    }

    protected Child(Parcel in) {
        id = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        hasProfilePicture = in.readByte() != 0;
        muted = in.readByte() != 0;
        active = in.readByte() != 0;
        watchLimitMinutes = in.readInt();
    }

    /** null gives an empty list. */
    public static List<Child> parseList(JSONArray array) throws JSONException {
        List<Child> children = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // An entry that is not an object, or that lacks ChildId, throws JSONException out
                // of the whole parse.
                children.add(new Child(array.getJSONObject(i)));
            }
        }
        return children;
    }

    /** null when the list is null or has no child with this id. */
    public static Child findById(int id, List<Child> children) {
        if (children != null) {
            for (Child child : children) {
                // Null entries are skipped, and the first child with a matching id is returned.
                if (child != null && child.id == id) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /** "First Last" */
    @Override
    public String getName() {
        // trim drops the space when one part is empty, so "Ann" and "" give "Ann".
        return (firstName + " " + lastName).trim();
    }

    public void setHasProfilePicture(boolean hasProfilePicture) {
        this.hasProfilePicture = hasProfilePicture;
    }

    /** Whether chat notifications of this child's thread are muted. */
    public boolean isMuted() {
        return muted;
    }

    public boolean isActive() {
        return active;
    }

    /** 0 = no limit. */
    @Override
    public int getWatchLimitMinutes() {
        return watchLimitMinutes;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean equals(Object other) {
        // Two records with the same id are equal even if their names or flags differ, which
        // matches hashCode.
        return other instanceof Child && ((Child) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match the Parcel constructor exactly: id, both names, the three flags as
        // bytes, then the limit.
        out.writeInt(id);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeByte((byte) (hasProfilePicture ? 1 : 0));
        out.writeByte((byte) (muted ? 1 : 0));
        out.writeByte((byte) (active ? 1 : 0));
        out.writeInt(watchLimitMinutes);
    }

    public static final Parcelable.Creator<Child> CREATOR = new Parcelable.Creator<Child>() {
        @Override
        public Child createFromParcel(Parcel in) {
            return new Child(in);
        }

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }
    };
}
