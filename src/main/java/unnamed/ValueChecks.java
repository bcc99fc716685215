package unnamed;

public final class ValueChecks {
    /** Rejects a null value. */
    public static void checkValue(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
