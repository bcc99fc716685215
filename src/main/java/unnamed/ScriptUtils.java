package unnamed;

public final class ScriptUtils {
    /** Truncates toward zero; null, NaN and infinities give 0. */
    public static int toInt(Double value) {
        if (value == null || value.isNaN() || value.isInfinite()) {
            return 0;
        }
        return (int) value.doubleValue();
    }
}
