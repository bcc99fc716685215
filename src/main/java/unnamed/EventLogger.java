package unnamed;

/** Receives logged events; EventLoggerHolder keeps the current one. */
public interface EventLogger {
}
