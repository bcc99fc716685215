package unnamed;

import java.util.Iterator;
import java.util.List;

public abstract class Lists {
    /** Appends the values to the list; a null value throws and leaves the values before it added. */
    public static void addAll(Iterable values, List list) {
        int index = 0;
        for (Iterator it = values.iterator(); it.hasNext(); index++) {
            Object value = it.next();
            if (value == null) {
                throw new NullPointerException("Element at index " + index + " is null.");
            }
            list.add(value);
        }
    }
}
