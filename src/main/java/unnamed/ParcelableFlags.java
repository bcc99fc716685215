/*
 * Packs four boolean preferences into the low bits of one int and writes them to or reads them
 * from a Parcel as that single int.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableFlags implements Parcelable {
    public int flags;
    public static final Creator<ParcelableFlags> CREATOR = new Creator<ParcelableFlags>() {
        @Override
        public ParcelableFlags createFromParcel(Parcel source) {
            return new ParcelableFlags(source);
        }

        @Override
        public ParcelableFlags[] newArray(int size) {
            return new ParcelableFlags[size];
        }
    };

    public ParcelableFlags(boolean dailyReports, boolean newsletters, boolean alerts, boolean chat) {
        // Bits 1, 2, 4 and 8; for example, daily reports plus alerts gives 1 | 4 = 5.
        this.flags = (dailyReports ? 1 : 0) | (newsletters ? 2 : 0) | (alerts ? 4 : 0) | (chat ? 8 : 0);
    }

    public ParcelableFlags(int flags) {
        // Kept as given, including any bits above 8.
        this.flags = flags;
    }

    public ParcelableFlags(Parcel in) {
        // Reads exactly the one int that writeToParcel writes.
        this.flags = in.readInt();
    }

    public boolean isDailyReportsSet() {
        // Testing > 0 works because each mask is a single low bit, so a set bit always gives a
        // positive result.
        return (this.flags & 1) > 0;
    }

    public boolean isNewslettersSet() {
        return (this.flags & 2) > 0;
    }

    public boolean isAlertsSet() {
        return (this.flags & 4) > 0;
    }

    public boolean isChatSet() {
        return (this.flags & 8) > 0;
    }

    public int getFlags() {
        return this.flags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags parameter shadows the field; this.flags is the value written, and the parcel
        // flags are not used.
        dest.writeInt(this.flags);
    }
}
