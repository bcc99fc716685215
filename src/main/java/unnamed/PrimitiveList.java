package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** The list behind a repeated number field; EMPTY is shared and cannot be changed. */
public class PrimitiveList extends ArrayList {
    public static final PrimitiveList EMPTY = new PrimitiveList(false);

    public final boolean modifiable;

    public PrimitiveList(Collection items) {
        super(items);
        modifiable = true;
    }

    private PrimitiveList(boolean modifiable) {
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
