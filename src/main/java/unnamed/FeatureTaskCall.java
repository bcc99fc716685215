/*
 * Runs a remote task method against a connected client and reports its outcome through a
 * TaskCompletionSource. A failing Status becomes an exception through the status mapper, while
 * other exceptions are set directly. trySetException leaves an already completed task unchanged.
 * Required features and auto-resolution are read from the wrapped method.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class FeatureTaskCall extends ClientApiCall
{
    public final TaskCompletionSource completer;
    public final RemoteTaskCall method;
    public final StatusExceptionMapper statusMapper;
    
    public FeatureTaskCall(final int callType, final RemoteTaskCall method, final TaskCompletionSource completer, final StatusExceptionMapper statusMapper) {
        super(callType);
        this.completer = completer;
        this.method = method;
        this.statusMapper = statusMapper;
        // Call type 2 cannot be combined with a method that auto-resolves missing features; the
        // constructor throws instead.
        if (callType == 2 && method.shouldAutoResolveMissingFeatures()) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }
    
    @Override
    public final void onStatusFailure(final Status status) {
        this.completer.trySetException(this.statusMapper.getException(status));
    }
    
    @Override
    public final void onException(final Exception ex) {
        this.completer.trySetException(ex);
    }
    
    @Override
    public final void execute(final ClientConnection connection) throws DeadObjectException {
        try {
            this.method.execute(connection.getClient(), this.completer);
        }
        catch (final DeadObjectException ex) {
            // A dead binder is rethrown to the caller, as the signature declares, instead of
            // failing the task.
            throw ex;
        }
        catch (final RemoteException remoteException) {
            // Other remote failures are turned into a Status and go through the same mapping as
            // onStatusFailure.
            this.onStatusFailure(StatusUtils.fromRemoteException(remoteException));
        }
        catch (final RuntimeException runtimeException) {
            // Runtime errors from the method fail the task directly rather than propagating.
            this.completer.trySetException(runtimeException);
        }
    }
    
    @Override
    public final boolean shouldAutoResolve(final ClientConnection connection) {
        return this.method.shouldAutoResolveMissingFeatures();
    }
    
    @Override
    public final Feature[] getRequiredFeatures(final ClientConnection connection) {
        return this.method.getFeatures();
    }
    
    @Override
    public final void attachTracker(final PendingTaskTracker tracker, final boolean enabled) {
        // Registers the completion source with the tracker and passes the enabled flag through.
        tracker.track(this.completer, enabled);
    }
}
