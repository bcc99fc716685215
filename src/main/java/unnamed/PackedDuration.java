package unnamed;

/**
 * A duration packed into a long: the value shifted left by one, with the low bit 1 for
 * milliseconds and 0 for nanoseconds.
 */
public abstract class PackedDuration {
    public static final long MAX_NANOS = 4611686018426999999L;
    public static final long MAX_MILLIS = 4611686018427387903L;

    /** Returns the packed value after checking that its value fits its unit's range. */
    public static long fromRaw(long raw) {
        long value = raw >> 1;
        boolean inMillis = (raw & 1) == 1;
        if (inMillis ? Math.abs(value) > MAX_MILLIS : Math.abs(value) > MAX_NANOS) {
            throw new IllegalArgumentException(value + (inMillis ? " ms" : " ns") + " is out of range");
        }
        return raw;
    }
}
