package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Works on a message's list fields, addressed by field offset, through sun.misc.Unsafe:
 * putValue merges the list of another message into this one's, getValue makes the list
 * unmodifiable.
 */
public class SafeMemoryAccessor extends MemoryAccessor {
    @Override
    public void putValue(Object obj, Object value, long offset) {
        List mine = (List) read(obj, offset);
        List other = (List) read(value, offset);
        if (other == null || other.isEmpty()) {
            return;
        }
        List merged = mine == null ? new ArrayList() : new ArrayList(mine);
        merged.addAll(other);
        write(obj, offset, merged);
    }

    @Override
    public void getValue(Object obj, long offset) {
        List list = (List) read(obj, offset);
        if (list != null) {
            write(obj, offset, Collections.unmodifiableList(list));
        }
    }

    public Object read(Object obj, long offset) {
        return unsafe().getObject(obj, offset);
    }

    public void write(Object obj, long offset, Object value) {
        unsafe().putObject(obj, offset, value);
    }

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
