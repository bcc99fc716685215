/*
 * Adds longs, clamping to Long.MAX_VALUE when a sum turns negative. The atomic variant retries
 * compare-and-set until it succeeds and returns the prior value, or the maximum once saturated.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public abstract class SaturatingMath {

    public static long getAndAddSaturated(AtomicLong tracker, long value) {
        for (;;) {
            long current = tracker.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            if (tracker.compareAndSet(current, addSaturated(current, value))) {
                return current;
            }
        }
    }

    public static long addSaturated(long first, long second) {
        long result = first + second;
        return result < 0 ? Long.MAX_VALUE : result;
    }
}
