package unnamed;

/** Gives access to a connected remote service. */
public interface ServiceProvider {
    /** Throws IllegalStateException when the service is not connected. */
    void checkConnected();

    Object getService();
}
