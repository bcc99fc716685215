/*
 * Immutable pair of a name and a list of items; the constructor rejects null for either one.
 */
package unnamed;

import java.util.List;

public final class NamedItemListImpl extends NamedItemList {
    private final String name;
    private final List items;

    public NamedItemListImpl(String name, List items) {
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        if (items == null) {
            throw new NullPointerException("Null items");
        }
        this.name = name;
        this.items = items;
    }

    /**
     * Returns the list given to the constructor itself, so changes made through it show in this
     * object.
     */
    @Override
    public List getItems() {
        return items;
    }

    @Override
    public String getName() {
        return name;
    }
}
