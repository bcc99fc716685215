/*
 * Reads and writes object fields by raw offset through an Unsafe instance that unsafe() looks up
 * by reflection. The two overrides combine these reads and writes: a merge replaces the target
 * field with a new concatenated list, and freezing replaces it with an unmodifiable view.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Works on a message's list fields, addressed by field offset, through sun.misc.Unsafe:
 * mergeListsAt merges the list of another message into this one's, makeImmutableListAt makes the
 * list unmodifiable.
 */
public class SafeMemoryAccessor extends MemoryAccessor {
    @Override
    public void mergeListsAt(Object message, Object otherMessage, long offset) {
        List mine = (List) read(message, offset);
        List other = (List) read(otherMessage, offset);
        // With nothing to add the target is left as it is, even when its own list is null.
        if (other == null || other.isEmpty()) {
            return;
        }
        // Copies rather than appending in place, so a list already made unmodifiable is never
        // mutated. For example, mine [a] and other [b, c] give a new list [a, b, c].
        List merged = mine == null ? new ArrayList() : new ArrayList(mine);
        merged.addAll(other);
        write(message, offset, merged);
    }

    @Override
    public void makeImmutableListAt(Object message, long offset) {
        List list = (List) read(message, offset);
        if (list != null) {
            // Wraps the list rather than copying it, so the field now holds a read-only view of
            // the same list.
            write(message, offset, Collections.unmodifiableList(list));
        }
    }

    public Object read(Object obj, long offset) {
        return unsafe().getObject(obj, offset);
    }

    public void write(Object obj, long offset, Object value) {
        unsafe().putObject(obj, offset, value);
    }

    /**
     * Looks the theUnsafe field up again on every call and does not cache it.
     */
    public static sun.misc.Unsafe unsafe() {
        try {
            Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (sun.misc.Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("sun.misc.Unsafe is not available", e);
        }
    }
}
