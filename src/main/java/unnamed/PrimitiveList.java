package unnamed;

import java.util.Collection;

/** The list behind a repeated number field; EMPTY is shared and cannot be changed. */
public class PrimitiveList extends ObjectList {
    public static final PrimitiveList EMPTY = new PrimitiveList(false);

    public PrimitiveList(Collection items) {
        super(items);
    }

    private PrimitiveList(boolean modifiable) {
        super(modifiable);
    }
}
