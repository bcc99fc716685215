package unnamed;

/** Converts a Java result to a script value. */
public final class ScriptValues {
    /**
     * The checks run in order, so a value that is already a ScriptValue is returned as it is.
     * Every Number becomes a double, so a long above 2^53 loses precision. Types such as Boolean
     * throw.
     */
    public static ScriptValue wrap(Object value) {
        if (value == null) {
            return new NullValue();
        } else if (value instanceof ScriptValue) {
            return (ScriptValue) value;
        } else if (value instanceof String) {
            return new StringValue((String) value);
        } else if (value instanceof Number) {
            return new NumberValue(((Number) value).doubleValue());
        }
        throw new IllegalArgumentException("Invalid value type: " + value.getClass().getName());
    }
}
