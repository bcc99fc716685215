package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A list without duplicates: it keeps its items in the given list and their set alongside, and
 * ignores adding an item it already holds.
 */
public class IndexedList extends AbstractList {
    public final List list;
    public final Set set;

    /** The set must hold exactly the list's items. */
    public IndexedList(List list, Set set) {
        this.list = list;
        this.set = set;
    }

    @Override
    public boolean add(Object element) {
        int before = size();
        add(before, element);
        return size() != before;
    }

    @Override
    public void add(int index, Object element) {
        if (set.add(element)) {
            list.add(index, element);
        }
    }

    /** Appends the new items in their order. */
    @Override
    public boolean addAll(Collection collection) {
        int before = size();
        for (Iterator it = collection.iterator(); it.hasNext(); ) {
            add(size(), it.next());
        }
        return size() != before;
    }

    @Override
    public Object get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
