/*
 * Contract for the native crash component: opening sessions, checking availability and crash data,
 * and fetching a session's files.
 */
package unnamed;

/** The native crash reporting component. */
public interface NativeComponent {
    void openSession(String sessionId, String sessionName, long startTimeSec, SessionData sessionData);

    NativeFiles getFiles(String sessionId);

    boolean isAvailable();

    boolean hasCrashDataFor(String sessionId);
}
