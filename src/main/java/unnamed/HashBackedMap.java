package unnamed;

import java.util.HashMap;
import java.util.Iterator;

/** A hash map that hands out an iterator over its values. */
public class HashBackedMap extends HashMap {
    public Iterator valuesIterator() {
        return values().iterator();
    }
}
