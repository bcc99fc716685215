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

    public ParcelableFlags(boolean flag1, boolean flag2, boolean flag3, boolean flag4) {
        this.flags = (flag1 ? 1 : 0) | (flag2 ? 2 : 0) | (flag3 ? 4 : 0) | (flag4 ? 8 : 0);
    }

    public ParcelableFlags(int flags) {
        this.flags = flags;
    }

    public ParcelableFlags(Parcel in) {
        this.flags = in.readInt();
    }

    public boolean isFlag1Set() {
        return (this.flags & 1) > 0;
    }

    public boolean isFlag2Set() {
        return (this.flags & 2) > 0;
    }

    public boolean isFlag4Set() {
        return (this.flags & 4) > 0;
    }

    public boolean isFlag8Set() {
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
        dest.writeInt(this.flags);
    }
}
