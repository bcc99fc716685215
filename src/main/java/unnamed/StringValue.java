package unnamed;

/** A string of the script runtime. */
public final class StringValue implements ScriptValue {
    public final String text;

    public StringValue(String text) {
        this.text = text;
    }

    public static String getText(StringValue value) {
        return value.text;
    }

    /** An empty string is 0; text that is not a number is NaN. */
    @Override
    public Double getNumberValue() {
        if (text.isEmpty()) {
            return 0.0;
        }
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @Override
    public String getStringValue() {
        return text;
    }

    @Override
    public Boolean getBooleanValue() {
        return !text.isEmpty();
    }
}
