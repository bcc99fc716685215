/*
 * Reads a boolean flag from SharedPreferences by running a FlagFetcher through FlagExecutor. If
 * that throws any Exception, it logs a warning with the exception's message and returns rawValue.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

public abstract class FlagValueReader extends FlagReaderBase {
    public static Boolean readBooleanFlag(SharedPreferences preferences, String name, Boolean rawValue) {
        try {
            return (Boolean) FlagExecutor.execute(new FlagFetcher(preferences, name, rawValue));
        }
        catch(Exception e) {
            // String.valueOf turns a null message into "null", so computing the capacity hint
            // cannot throw.
            Log.w("FlagDataUtils", new StringBuilder(41 + String.valueOf(e.getMessage()).length()).append("Flag value not available, returning default: ").append(e.getMessage()).toString());
            return rawValue;
        }

    }
}
