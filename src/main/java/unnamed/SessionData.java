package unnamed;

/** The session details handed to a native crash component when a session opens. */
public interface SessionData {
}
