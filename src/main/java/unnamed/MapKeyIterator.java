package unnamed;

import java.util.Iterator;

/** Iterates the keys of an object's map as script string values. */
public final class MapKeyIterator implements Iterator {
    public final Iterator keys;

    public MapKeyIterator(Iterator keys) {
        this.keys = keys;
    }

    @Override
    public boolean hasNext() {
        return keys.hasNext();
    }

    @Override
    public Object next() {
        String key = String.valueOf(keys.next());
        return (JsValue) () -> key;
    }
}
