/*
 * Abstract pairing of a name with a list of items; create returns a NamedItemListImpl built from
 * the given name and list.
 */
package unnamed;

import java.util.List;

public abstract class NamedItemList {
    public abstract List getItems();

    public abstract String getName();

    public static NamedItemList create(String name, List items) {
        return new NamedItemListImpl(name, items);
    }
}
