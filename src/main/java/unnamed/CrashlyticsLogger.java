/*
 * A single shared logger that passes info and debug messages to Android's Log only when
 * Log.isLoggable allows that level for the tag.
 */
package unnamed;

import android.util.Log;

/** Crashlytics' log, written under the "FirebaseCrashlytics" tag when that level is enabled. */
public final class CrashlyticsLogger {
    public static final String TAG = "FirebaseCrashlytics";
    private static final CrashlyticsLogger LOGGER = new CrashlyticsLogger();

    public static CrashlyticsLogger getLogger() {
        return LOGGER;
    }

    public void info(String message) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, message);
        }
    }

    /**
     * A tag's default level is INFO, so debug output stays silent unless the tag's level is
     * lowered.
     */
    public void debug(String message) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message);
        }
    }
}
