/*
 * A parcelable status holding a version, a status code and an optional Bundle of extras.
 * writeToParcel writes them as safe-parcel fields 1, 2 and 3 inside an object header, so anything
 * reading it must use the same field ids.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class VersionedStatus extends AbstractSafeParcelable {
    public final int version;
    public int status;
    public Bundle extras;
    public static final Parcelable.Creator<VersionedStatus> CREATOR = new VersionedStatusCreator();

    public VersionedStatus(int version, int status, Bundle extras) {
        this.version = version;
        this.status = status;
        this.extras = extras;
    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int token = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.version);
        SafeParcelWriter.writeInt(out, 2, this.getStatus());
        // Passing false means a null extras bundle is left out rather than written as a null
        // marker.
        SafeParcelWriter.writeBundle(out, 3, this.extras, false);
        SafeParcelWriter.finishObjectHeader(out, token);
    }
}
