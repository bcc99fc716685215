/*
 * Validates a bounded map. When a bound is set, the first entry found, whether by index or through
 * the entry set, goes to KeyGuard.reject and validation ends with an exception. Only an unbounded
 * or empty map reaches the parent's validate.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapBoundsGuard extends AbstractBoundedMap {
    public MapBoundsGuard(int maxEntries) {
        super(maxEntries, null);
    }

    @Override
    public final void validate() {
        if (!this.isUnbounded()) {
            if (this.entryCount() > 0) {
                KeyGuard.reject(this.entry(0).getKey());
                throw null;
            }

            Iterator iterator = this.entries().iterator();
            if (iterator.hasNext()) {
                KeyGuard.reject(((Map.Entry) iterator.next()).getKey());
                throw null;
            }
        }

        super.validate();
    }
}
