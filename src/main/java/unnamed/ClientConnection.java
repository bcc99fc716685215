package unnamed;

/** A connection that hands out its connected client. */
public interface ClientConnection {
    Object getClient();
}
