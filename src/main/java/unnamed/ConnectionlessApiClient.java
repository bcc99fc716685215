/*
 * Abstract GoogleApiClient base with a fixed unsupported-method message; its constructor ignores
 * the tag argument.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class ConnectionlessApiClient extends GoogleApiClient {

    public final String unsupportedMessage = "Method is not supported by connectionless client. APIs supporting "
            + "connectionless client must not call this method.";

    public ConnectionlessApiClient(String tag) {
    }

}
