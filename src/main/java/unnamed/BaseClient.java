package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Connection state of a service client, driven by ClientHandler. States: 1 disconnected, 2 and 3
 * connecting (remote, then local), 4 connected, 5 disconnecting.
 */
public abstract class BaseClient {
    /** Bumped on each new connection, so messages from an older one can be told apart. */
    public final AtomicInteger generation = new AtomicInteger();
    public FailureListener failureListener;
    public BaseGmsClient.BaseConnectionCallbacks connectionCallbacks;
    public ConnectionResult lastResult;
    public ConnectionResult lastFailure;
    public int lastSuspendedCause;
    public int state = 1;
    public Object service;
    public boolean retrying;
    public int retriesLeft;

    /** Whether a failed connection may fall back to a local service. */
    public abstract boolean checkAvailability();

    public synchronized boolean isConnecting() {
        return state == 2 || state == 3;
    }

    public synchronized boolean isConnected() {
        return state == 4;
    }

    public void notifyConnectionFailed(ConnectionResult result) {
        lastFailure = result;
    }

    public void notifySuspended(int cause) {
        lastSuspendedCause = cause;
    }

    public static void setLastResult(BaseClient client, ConnectionResult result) {
        client.lastResult = result;
    }

    public static ConnectionResult getLastResult(BaseClient client) {
        return client.lastResult;
    }

    public static boolean isRetrying(BaseClient client) {
        return client.retrying;
    }

    public static boolean canRetry(BaseClient client) {
        return client.retriesLeft > 0;
    }

    public static void setState(BaseClient client, int state, Object service) {
        synchronized (client) {
            client.state = state;
            client.service = service;
        }
    }

    /** Moves to newState only from expectedState; returns whether it did. */
    public static boolean setStateWithFlag(BaseClient client, int expectedState, int newState, Object service) {
        synchronized (client) {
            if (client.state != expectedState) {
                return false;
            }
            setState(client, newState, service);
            return true;
        }
    }

    public static BaseGmsClient.BaseConnectionCallbacks getConnectionCallbacks(BaseClient client) {
        return client.connectionCallbacks;
    }

    public interface FailureListener {
        void onFailure(ConnectionResult result);
    }
}
