package unnamed;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** String entries kept in memory and written to shared preferences on persist(). */
public class EntryStore {
    public final SharedPreferences preferences;
    public final Map entries = new HashMap();

    public EntryStore(SharedPreferences preferences) {
        this.preferences = preferences;
        entries.putAll(preferences.getAll());
    }

    /** Returns whether the key was present. */
    public boolean removeEntry(String key) {
        return entries.remove(key) != null;
    }

    /** Replaces the stored entries with the ones in memory. */
    public void persist() {
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (Iterator it = entries.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            editor.putString((String) entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.apply();
    }
}
