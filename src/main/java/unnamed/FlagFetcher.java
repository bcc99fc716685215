package unnamed;

import android.content.SharedPreferences;

/** Reads a boolean flag from preferences, with defaultValue when it is not stored. */
public final class FlagFetcher implements java.util.concurrent.Callable<Boolean> {
    public final SharedPreferences preferences;
    public final String name;
    public final Boolean defaultValue;

    public FlagFetcher(SharedPreferences preferences, String name, Boolean defaultValue) {
        this.preferences = preferences;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    @Override
    public Boolean call() {
        return preferences.getBoolean(name, defaultValue);
    }
}
