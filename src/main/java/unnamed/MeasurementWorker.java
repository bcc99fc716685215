package unnamed;

/** The measurement worker that owns the threads; it reports their uncaught exceptions. */
public class MeasurementWorker {
    public final MeasurementLogger logger;

    public MeasurementWorker(MeasurementLogger logger) {
        this.logger = logger;
    }

    public MeasurementLogger getLogger() {
        return logger;
    }
}
