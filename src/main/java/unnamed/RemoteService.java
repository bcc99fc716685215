/*
 * Declares the calls made on the remote service.
 */
package unnamed;

/** The remote service's calls. */
public interface RemoteService {
    void send(StatusCallback callback, Object requestData);

    void sendUpdate(UpdateRequest request);

    void setEnabled(boolean enabled);
}
