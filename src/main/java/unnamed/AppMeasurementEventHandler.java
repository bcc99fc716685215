package unnamed;

import android.os.SystemClock;

/** Client side of the measurement service: its connection, when it last answered, its log. */
public class AppMeasurementEventHandler {
    /** Null while not connected. */
    public ServiceProxy service;
    public long lastCallDoneMs;
    public final MeasurementLogger logger;

    public AppMeasurementEventHandler(MeasurementLogger logger) {
        this.logger = logger;
    }

    public static ServiceProxy getServiceProxy(AppMeasurementEventHandler handler) {
        return handler.service;
    }

    /** Records that a remote call has just completed. */
    public static void onRemoteCallDone(AppMeasurementEventHandler handler) {
        handler.lastCallDoneMs = SystemClock.elapsedRealtime();
    }

    public MeasurementLogger getLogger() {
        return logger;
    }
}
