package unnamed;

/** Script value that exposes an event to callbacks; as an object it is NaN, "[object Object]" and true. */
public final class EventValue implements ScriptValue {
    public final ScriptEvent event;

    public EventValue(ScriptEvent event) {
        this.event = event;
    }

    @Override
    public Double getNumberValue() {
        return Double.NaN;
    }

    @Override
    public String getStringValue() {
        return "[object Object]";
    }

    @Override
    public Boolean getBooleanValue() {
        return true;
    }
}
