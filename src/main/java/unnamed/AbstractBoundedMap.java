package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A sorted map whose first maxEntries entries (in key order) form its bounded part; later entries
 * overflow. A negative maxEntries means no bound.
 */
public abstract class AbstractBoundedMap extends TreeMap {
    public final int maxEntries;

    /** A null comparator sorts the keys by their natural order. */
    public AbstractBoundedMap(int maxEntries, Comparator comparator) {
        super(comparator);
        this.maxEntries = maxEntries;
    }

    /** Throws when a bounded map holds more entries than its bound. */
    public void validate() {
        if (!isUnbounded() && size() > maxEntries) {
            throw new IllegalStateException(size() + " entries exceed the bound of " + maxEntries);
        }
    }

    public boolean isUnbounded() {
        return maxEntries < 0;
    }

    /** The number of entries in the bounded part. */
    public int entryCount() {
        return isUnbounded() ? size() : Math.min(size(), maxEntries);
    }

    public Map.Entry entry(int index) {
        return (Map.Entry) new ArrayList(entrySet()).get(index);
    }

    /** The overflow entries, after the bounded part. */
    public Iterable entries() {
        List all = new ArrayList(entrySet());
        return all.subList(entryCount(), all.size());
    }
}
