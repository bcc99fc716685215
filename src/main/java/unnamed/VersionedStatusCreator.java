package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads a VersionedStatus back from the fields VersionedStatus.writeToParcel writes (ids 1 to 3). */
public final class VersionedStatusCreator implements Parcelable.Creator<VersionedStatus> {
    @Override
    public VersionedStatus createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        int version = 0;
        int status = 0;
        Bundle extras = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    status = SafeParcelReader.readInt(in, header);
                    break;
                case 3:
                    extras = SafeParcelReader.createBundle(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new VersionedStatus(version, status, extras);
    }

    @Override
    public VersionedStatus[] newArray(int size) {
        return new VersionedStatus[size];
    }
}
