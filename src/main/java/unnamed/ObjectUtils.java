/*
 * Null-safe equality: identical references match, and a null left matches only null.
 */
package unnamed;

public abstract class ObjectUtils extends NullSafeObjects {
    public static boolean equalsNullSafe(Object left, Object right) {
        return left == right || (left != null && left.equals(right));
    }
}
