package unnamed;

/** A callback queued on ClientHandler: executed when delivered, else disposed and released. */
public interface PendingCallback {
    void execute();

    void dispose();

    void release();
}
