/*
 * Sends a bundle of default event parameters to the measurement service proxy. If no proxy is
 * available, or the remote call throws RemoteException, it logs an error and returns.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

public final class SendDefaultParamsTask implements Runnable {
    public final AppMeasurementEventHandler handler;
    public final EventParams eventParams;
    public final Bundle defaultParams;

    public SendDefaultParamsTask(AppMeasurementEventHandler handler, EventParams eventParams, Bundle defaultParams) {
        this.handler = handler;
        this.eventParams = eventParams;
        this.defaultParams = defaultParams;
    }

    @Override
    public final void run() {
        ServiceProxy service = AppMeasurementEventHandler.getServiceProxy(this.handler);

        if (service == null) {
            this.handler.getLogger().error().log("Failed to send default event parameters to service");
            return;
        }

        try {
            // eventParams must not be null. A null fails here with NullPointerException, which the
            // catch below does not handle.
            Preconditions.checkNotNull(this.eventParams);
            service.setDefaultEventParameters(this.defaultParams, this.eventParams);
        } catch (RemoteException e) {
            this.handler.getLogger().error().log("Failed to send default event parameters to service", e);
        }
    }
}
