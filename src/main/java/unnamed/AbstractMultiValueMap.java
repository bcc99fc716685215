package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/** A map from keys to collections of values, seen through asMap(). */
public abstract class AbstractMultiValueMap {
    public abstract Map asMap();

    /** True when any key's collection holds the value. */
    public boolean containsValue(Object value) {
        for (Iterator it = asMap().values().iterator(); it.hasNext(); ) {
            if (((Collection) it.next()).contains(value)) {
                return true;
            }
        }
        return false;
    }
}
