/*
 * Declares what a queued client call must provide: running against a connection, reporting a
 * failed Status or exception, naming the client features it needs, deciding on auto-resolve and
 * taking a tracker. The type code is fixed at construction.
 */
package unnamed;

import android.os.DeadObjectException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

/** A call queued for a connected client; type 2 marks a best-effort write. */
public abstract class ClientApiCall {
    public final int type;

    public ClientApiCall(int type) {
        this.type = type;
    }

    public abstract void onStatusFailure(Status status);

    public abstract void onException(Exception exception);

    /**
     * DeadObjectException is Android's signal that the remote side of the connection has died.
     */
    public abstract void execute(ClientConnection connection) throws DeadObjectException;

    public abstract boolean shouldAutoResolve(ClientConnection connection);

    public abstract Feature[] getRequiredFeatures(ClientConnection connection);

    public abstract void attachTracker(PendingTaskTracker tracker, boolean enabled);
}
