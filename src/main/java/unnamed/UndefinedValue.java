package unnamed;

/** The script runtime's undefined: NaN, "undefined" and false. */
public final class UndefinedValue implements ScriptValue {
    @Override
    public Double getNumberValue() {
        return Double.NaN;
    }

    @Override
    public String getStringValue() {
        return "undefined";
    }

    @Override
    public Boolean getBooleanValue() {
        return false;
    }
}
