package unnamed;

import org.json.JSONObject;

public final class JsonUtil {
    private JsonUtil() {
    }

    /** The key's value as text, or null when it is absent or JSON null. */
    public static String getString(JSONObject json, String key) {
        return getStringOrDefault(json, key, null);
    }

    public static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
        if (json == null || key == null || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }
}
