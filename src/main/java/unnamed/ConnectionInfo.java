package unnamed;

/** Details of a service connection, delivered when a session is created. */
public final class ConnectionInfo {
}
