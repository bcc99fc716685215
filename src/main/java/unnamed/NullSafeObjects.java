/*
 * Static helpers for equality and hashing that accept null values.
 */
package unnamed;

import java.util.Arrays;

/** Null-safe equality and hashing. */
public abstract class NullSafeObjects {
    public static boolean equal(Object left, Object right) {
        // Two nulls are equal; a null and a non-null value never are.
        return left == right || (left != null && left.equals(right));
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
