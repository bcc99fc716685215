package unnamed;

/** The logger in place until a real one is installed: it records nothing. */
public final class NoOpEventLogger implements EventLogger {
    /** The argument is a constructor marker and is not used. */
    public NoOpEventLogger(Object unused) {
    }
}
