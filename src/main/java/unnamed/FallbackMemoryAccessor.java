package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The same list-field operations through plain reflection, for where Unsafe is missing: the
 * offset is the index of the field among the class's declared instance fields.
 */
public class FallbackMemoryAccessor extends SafeMemoryAccessor {
    @Override
    public Object read(Object obj, long offset) {
        try {
            return field(obj, offset).get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void write(Object obj, long offset, Object value) {
        try {
            field(obj, offset).set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Field field(Object obj, long offset) {
        List fields = new ArrayList();
        for (Field field : obj.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        Field field = (Field) fields.get((int) offset);
        field.setAccessible(true);
        return field;
    }
}
