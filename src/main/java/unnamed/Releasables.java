package unnamed;

public abstract class Releasables {
    /** Releases a listener binder; other values hold nothing to release. */
    public static void release(Object value) {
        if (value instanceof ListenerBinder) {
            ((ListenerBinder) value).release();
        }
    }
}
