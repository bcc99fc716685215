package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** The list behind a repeated string or message field; EMPTY is shared and cannot be changed. */
public class ObjectList extends ArrayList {
    public static final ObjectList EMPTY = new ObjectList(false);

    public final boolean modifiable;

    public ObjectList(Collection items) {
        super(items);
        modifiable = true;
    }

    ObjectList(boolean modifiable) {
        this.modifiable = modifiable;
    }

    public boolean isModifiable() {
        return modifiable;
    }

    @Override
    public void add(int index, Object element) {
        if (!modifiable) {
            throw new UnsupportedOperationException();
        }
        super.add(index, element);
    }

    @Override
    public boolean add(Object element) {
        add(size(), element);
        return true;
    }
}
