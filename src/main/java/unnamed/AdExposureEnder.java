/*
 * A queued task that, when run, tells the measurement service held by its owning client that
 * exposure to one ad unit has ended, passing the task's inherited timestamp.
 */
package unnamed;

import android.os.RemoteException;
import com.google.android.gms.common.internal.Preconditions;

public final class AdExposureEnder extends MeasurementClient.Task {
    public final MeasurementClient owner;
    public final String adUnitId;

    @Override
    public final void run() throws RemoteException {
        // If the owner has no service, checkNotNull throws a NullPointerException and the end call
        // is not made.
        Preconditions.checkNotNull(MeasurementClient.getService(this.owner)).endAdUnitExposure(this.adUnitId, this.timestamp);
    }

    public AdExposureEnder(MeasurementClient owner, String adUnitId) {
        owner.super();
        this.owner = owner;
        this.adUnitId = adUnitId;
    }
}
