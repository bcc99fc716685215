package unnamed;

public abstract class KeyGuard {
    /** Refuses an entry whose key may not be in the map. */
    public static void reject(Object key) {
        throw new IllegalArgumentException("Entry not allowed for key " + key);
    }
}
