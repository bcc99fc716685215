package unnamed;

import java.util.HashMap;

/** The parameters of a script event. */
public class EventData implements Cloneable {
    public HashMap params = new HashMap();

    /** The copy gets its own parameter map. */
    @Override
    public EventData clone() {
        EventData copy = new EventData();
        copy.params = new HashMap(params);
        return copy;
    }
}
