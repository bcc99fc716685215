/*
 * Static helpers: a null check that returns its argument, and a pair that writes a Map to a Parcel
 * and reads it back into a new HashMap.
 */
package unnamed;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

public final class Preconditions2 {
    private Preconditions2() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void writeMap(Parcel out, Map map) {
        out.writeMap(map);
    }

    /** Reads what writeMap wrote. */
    public static <K, V> Map<K, V> readMap(Parcel in, ClassLoader loader) {
        Map<K, V> map = new HashMap<>();
        in.readMap(map, loader);
        return map;
    }
}
