package unnamed;

/** A holder class for storing the event logger. */
public abstract class EventLoggerHolder {
    public static final EventLogger DEFAULT_LOGGER = new NoOpEventLogger(null);

    /**
     * Volatile so a replacement logger is seen by all threads; it starts as a no-op.
     */
    public static volatile EventLogger logger = DEFAULT_LOGGER;

    public static EventLogger getLogger() {
        return logger;
    }
}
