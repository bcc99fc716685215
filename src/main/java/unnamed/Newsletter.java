/*
 * One newsletter list entry, built from a JSON object or restored from a Parcel, and written back
 * to a Parcel in the same field order. The id is required, since getInt throws when NewsletterId
 * is missing. Title and file extension fall back to empty strings, and the date falls back to
 * null. A null date travels through the Parcel as Long.MIN_VALUE, because writeLong cannot carry
 * null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A newsletter of the list: {NewsletterId, Title, Date "yyyy-MM-dd", FileExtension}. */
public class Newsletter implements Parcelable {
    private final int id;
    private final String title;
    private final Date date;
    private final String fileExtension;

    public Newsletter(JSONObject json) throws JSONException {
        id = json.getInt("NewsletterId");
        title = json.optString("Title", "");
        date = parseDate(json.optString("Date", ""));
        fileExtension = json.optString("FileExtension", "");
    }

    protected Newsletter(Parcel in) {
        id = in.readInt();
        title = in.readString();
        long time = in.readLong();
        // Long.MIN_VALUE is the marker that writeToParcel writes for a missing date, so a real
        // timestamp with that value would also come back as null.
        date = time == Long.MIN_VALUE ? null : new Date(time);
        fileExtension = in.readString();
    }

    /** null gives an empty list. */
    public static List<Newsletter> parseList(JSONArray array) throws JSONException {
        List<Newsletter> newsletters = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws when an element is not an object, and the exception
                // abandons the whole list rather than skipping that element.
                newsletters.add(new Newsletter(array.getJSONObject(i)));
            }
        }
        return newsletters;
    }

    /** null for a missing or unreadable date. */
    public static Date parseDate(String text) {
        try {
            return DaycareApi.DATE_FORMAT.parse(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(title);
        out.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
        out.writeString(fileExtension);
    }

    public static final Parcelable.Creator<Newsletter> CREATOR = new Parcelable.Creator<Newsletter>() {
        @Override
        public Newsletter createFromParcel(Parcel in) {
            return new Newsletter(in);
        }

        @Override
        public Newsletter[] newArray(int size) {
            return new Newsletter[size];
        }
    };
}
