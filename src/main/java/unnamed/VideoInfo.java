/*
 * Carries one video's stream details as a Parcelable, so a VideoInfo can travel in a Bundle
 * (VoDInfoSheet's arguments) and be rebuilt on the other side. The public constructor fills every
 * field. The Parcel constructor, reached through CREATOR, reads the fields back in the exact order
 * writeToParcel wrote them. Getters expose the display strings, and the url and token under the
 * names getImageType and getAfterCode.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video's stream details. Its file Url and Token give the play address
 * (DaycareApi.ImageUrlBuilder.buildUrl(url, token)); lastUpdated is in ms.
 */
public class VideoInfo implements Parcelable {
    /**
     * Every field is final and may be null; nothing here checks or defaults them.
     */
    private final String siteId;
    private final String siteName;
    private final String title;
    private final String description;
    private final String fileSize;
    private final String durationFormatted;
    private final String dimension;
    /**
     * Boxed Integer and Long, so a missing width, height or timestamp stays null instead of
     * turning into zero.
     */
    private final Integer width;
    private final Integer height;
    private final Long lastUpdated;
    private final String url;
    private final String token;
    private final String ipAddress;

    public VideoInfo(String siteId, String siteName, String title, String description, String fileSize, String durationFormatted, String dimension, Integer width, Integer height, Long lastUpdated, String url, String token, String ipAddress) {
        this.siteId = siteId;
        this.siteName = siteName;
        this.title = title;
        this.description = description;
        this.fileSize = fileSize;
        this.durationFormatted = durationFormatted;
        this.dimension = dimension;
        this.width = width;
        this.height = height;
        this.lastUpdated = lastUpdated;
        this.url = url;
        this.token = token;
        this.ipAddress = ipAddress;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. A Parcel has no field names, so
     * moving or adding a field on one side only shifts every later value into the wrong field.
     */
    protected VideoInfo(Parcel in) {
        siteId = in.readString();
        siteName = in.readString();
        title = in.readString();
        description = in.readString();
        fileSize = in.readString();
        durationFormatted = in.readString();
        dimension = in.readString();
        // readValue with the Integer class loader restores a boxed value or null, matching
        // writeValue; readInt could not carry a null.
        width = (Integer) in.readValue(Integer.class.getClassLoader());
        height = (Integer) in.readValue(Integer.class.getClassLoader());
        lastUpdated = (Long) in.readValue(Long.class.getClassLoader());
        url = in.readString();
        token = in.readString();
        ipAddress = in.readString();
    }

    public String getSiteName() {
        return siteName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getDurationFormatted() {
        return durationFormatted;
    }

    public String getDimension() {
        return dimension;
    }

    /** The video file's Url. */
    public String getImageType() {
        return url;
    }

    /** The Token that goes with the Url. */
    public String getAfterCode() {
        return token;
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(siteId);
        out.writeString(siteName);
        out.writeString(title);
        out.writeString(description);
        out.writeString(fileSize);
        out.writeString(durationFormatted);
        out.writeString(dimension);
        // writeValue tags each value with its type, so null survives. The reader must therefore
        // use readValue, not readInt or readLong.
        out.writeValue(width);
        out.writeValue(height);
        out.writeValue(lastUpdated);
        out.writeString(url);
        out.writeString(token);
        out.writeString(ipAddress);
    }

    /**
     * Android finds this static field by name to unmarshal a VideoInfo, for example when
     * Bundle.getParcelable rebuilds VoDInfoSheet's argument; newArray serves typed array reads.
     */
    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
