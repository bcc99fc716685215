package unnamed;

import android.os.RemoteException;

/** Client of the measurement service; its tasks run calls against the bound service. */
public class MeasurementClient {
    public MeasurementService service;

    public static MeasurementService getService(MeasurementClient client) {
        return client.service;
    }

    /** A call to the service, stamped with the time it was created. */
    public abstract class Task {
        public final long timestamp = System.currentTimeMillis();

        public abstract void run() throws RemoteException;
    }
}
