package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pictures of an album (a child): the loaded items, the album's total size, the offset of the
 * first item, and the token image loads send as the GALLERY_TOKEN header.
 */
public class GalleryData implements Parcelable {
    private final List<PictureItem> items;
    private int total;
    private int offset;
    private final String token;

    /** A pictures reply: {Token, Total, Offset, Pictures: [...]}. */
    public GalleryData(JSONObject json) throws JSONException {
        token = json.getString("Token");
        total = json.getInt("Total");
        offset = json.optInt("Offset", 0);
        items = new ArrayList<>();
        JSONArray pictures = json.optJSONArray("Pictures");
        if (pictures != null) {
            for (int i = 0; i < pictures.length(); i++) {
                items.add(new PictureItem(pictures.getJSONObject(i)));
            }
        }
    }

    /** The items from..to (exclusive, cut at the end) of an album whose list starts at item 0. */
    public GalleryData(GalleryData album, int from, int to) {
        List<PictureItem> source = album.getItems();
        int start = Math.max(0, Math.min(from, source.size()));
        int end = Math.max(start, Math.min(to, source.size()));
        items = new ArrayList<>(source.subList(start, end));
        total = album.total;
        offset = start;
        token = album.token;
    }

    protected GalleryData(Parcel in) {
        items = new ArrayList<>();
        in.readTypedList(items, PictureItem.CREATOR);
        total = in.readInt();
        offset = in.readInt();
        token = in.readString();
    }

    /** Whether this album (listed from item 0) holds offset..offset+count, or all up to its end. */
    public boolean hasRange(int offset, int count) {
        return items.size() >= Math.min(offset + count, total);
    }

    public GalleryData slice(int offset, int count) {
        return new GalleryData(this, offset, offset + count);
    }

    public List<PictureItem> getItems() {
        return items;
    }

    public List<PictureItem> getPictures() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(items);
        out.writeInt(total);
        out.writeInt(offset);
        out.writeString(token);
    }

    public static final Parcelable.Creator<GalleryData> CREATOR = new Parcelable.Creator<GalleryData>() {
        @Override
        public GalleryData createFromParcel(Parcel in) {
            return new GalleryData(in);
        }

        @Override
        public GalleryData[] newArray(int size) {
            return new GalleryData[size];
        }
    };
}
