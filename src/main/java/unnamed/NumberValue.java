package unnamed;

/** A number of the script runtime. */
public final class NumberValue implements ScriptValue {
    public final Double value;

    public NumberValue(Double value) {
        this.value = value;
    }

    @Override
    public Double getNumberValue() {
        return value;
    }

    /** Whole numbers print without a fraction, e.g. 3.0 gives "3". */
    @Override
    public String getStringValue() {
        double d = value;
        if (d == Math.rint(d) && Math.abs(d) < 1e15) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }

    @Override
    public Boolean getBooleanValue() {
        return !value.isNaN() && value != 0.0;
    }
}
