package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import com.talrovik.R;

/**
 * The app's stored settings, in the default SharedPreferences (so the settings screen's
 * preferences with these keys share them).
 */
public class AppContainer {
    public static final String KEY_SERVER_URL = "server_url";
    public static final String KEY_SESSION_TOKEN = "session_token";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_DEVICE_UUID = "device_uuid";
    /** The settings screen's notifications switch. */
    public static final String KEY_NOTIFICATIONS_ENABLED = "checkbox_notifications_key";
    public static final String KEY_AUTO_PLAY = "auto_play";
    public static final String KEY_SELECTED_CHILD = "selected_child_id";

    private static AppContainer instance;

    private final Context context;
    private final SharedPreferences preferences;

    private AppContainer(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** One per application (a new Application, as each Robolectric test has, gets its own). */
    public static synchronized AppContainer getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new AppContainer(application);
        }
        return instance;
    }

    public static AppContainer get(Context context) {
        return getInstance(context);
    }

    /** The daycare server's base address; the string resource server_url until one is set. */
    public String getServerUrl() {
        String serverUrl = preferences.getString(KEY_SERVER_URL, null);
        return serverUrl != null ? serverUrl : context.getString(R.string.server_url);
    }

    public void setServerUrl(String serverUrl) {
        preferences.edit().putString(KEY_SERVER_URL, serverUrl).apply();
    }

    public String getAuthToken() {
        return preferences.getString(KEY_SESSION_TOKEN, null);
    }

    /** null clears it (log out). */
    public void setSessionToken(String token) {
        preferences.edit().putString(KEY_SESSION_TOKEN, token).apply();
    }

    public String getRefreshToken() {
        return preferences.getString(KEY_REFRESH_TOKEN, null);
    }

    public void setRefreshToken(String token) {
        preferences.edit().putString(KEY_REFRESH_TOKEN, token).apply();
    }

    public String getDeviceUuid() {
        return preferences.getString(KEY_DEVICE_UUID, null);
    }

    public void saveDeviceUuid(String uuid) {
        preferences.edit().putString(KEY_DEVICE_UUID, uuid).apply();
    }

    /** Whether the system lets the app post notifications. */
    public boolean isPushGranted() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void setNotificationsEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_NOTIFICATIONS_ENABLED, enabled).apply();
    }

    /** Whether a live camera starts playing as soon as its screen opens. */
    public boolean isAutoPlay() {
        return preferences.getBoolean(KEY_AUTO_PLAY, true);
    }

    public void setAutoPlay(boolean autoPlay) {
        preferences.edit().putBoolean(KEY_AUTO_PLAY, autoPlay).apply();
    }

    public void setEnabled(boolean autoPlay) {
        setAutoPlay(autoPlay);
    }

    /**
     * Whether live streams may play as video over mobile data: the same setting as isAutoPlay (the
     * stream screens clear it under either name before they read it under the other).
     */
    public boolean isMobileDataEnabled() {
        return isAutoPlay();
    }

    /** -1 when no child was chosen yet. */
    public int getSelectedChildId() {
        return preferences.getInt(KEY_SELECTED_CHILD, -1);
    }

    /** The chosen child's id (the children spinners' selection), -1 when none. */
    public int getCurrentChildId() {
        return getSelectedChildId();
    }

    public void setSelectedChildId(int childId) {
        preferences.edit().putInt(KEY_SELECTED_CHILD, childId).apply();
    }
}
