package unnamed;

/** An event handed to script callbacks; its data can be replaced, e.g. to roll back a callback. */
public class ScriptEvent {
    public EventData data;

    public ScriptEvent(EventData data) {
        this.data = data;
    }

    public EventData getData() {
        return data;
    }

    public void setData(EventData data) {
        this.data = data;
    }
}
