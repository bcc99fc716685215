/*
 * Holds one picture's id, title and description, built from the server's JSON or rebuilt from a
 * Parcel so it can be passed between screens.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** One gallery picture: {PictureId, Title, Description}. */
public class PictureItem implements Parcelable {
    private final int id;
    private final String title;
    private final String description;

    /**
     * PictureId is required and throws JSONException when it is absent or not a number; a missing
     * Title or Description becomes an empty string.
     */
    public PictureItem(JSONObject json) throws JSONException {
        id = json.getInt("PictureId");
        title = json.optString("Title", "");
        description = json.optString("Description", "");
    }

    /**
     * Reads the fields in the order writeToParcel writes them (id, title, description); changing
     * one order without the other scrambles the fields.
     */
    protected PictureItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(title);
        out.writeString(description);
    }

    public static final Parcelable.Creator<PictureItem> CREATOR = new Parcelable.Creator<PictureItem>() {
        @Override
        public PictureItem createFromParcel(Parcel in) {
            return new PictureItem(in);
        }

        @Override
        public PictureItem[] newArray(int size) {
            return new PictureItem[size];
        }
    };
}
