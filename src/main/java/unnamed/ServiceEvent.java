package unnamed;

/** An event the measurement service tracks until it is dispatched. */
public class ServiceEvent {
    public final String name;
    public Object extras;
    public boolean dispatched;
    public long dispatchTimeMs;

    public ServiceEvent(String name) {
        this.name = name;
    }
}
