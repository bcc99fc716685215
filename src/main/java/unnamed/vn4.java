package unnamed;

/** The measurement worker that owns the threads; it reports their uncaught exceptions. */
public class vn4 {
    public final MeasurementLogger logger;

    public vn4(MeasurementLogger logger) {
        this.logger = logger;
    }

    public MeasurementLogger getLogger() {
        return logger;
    }
}
