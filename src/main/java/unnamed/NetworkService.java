package unnamed;

/** What the server client needs from the app: connectivity, the stored session token and the device identity. */
public interface NetworkService {
    boolean isNetworkAvailable();

    void saveSessionToken(String token);

    /** The device description (JSON text) sent to the server. */
    String getDeviceInfo();

    String getDeviceUuid();

    void updatePushToken(String token);

    String getUserName();

    String getAuthToken();

    String getRefreshToken();

    default boolean isConnected() {
        return isNetworkAvailable();
    }

    default void setToken(String token) {
        saveSessionToken(token);
    }

    default String getToken() {
        return getAuthToken();
    }
}
