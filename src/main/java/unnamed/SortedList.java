/*
 * Keeps a list ordered by a comparator. add, addAll and set all insert by scanning for the slot
 * from the front. An empty list takes a batch by sorting it and appending it. A non-empty list
 * inserts the batch one element at a time, and elements comparing equal to one already present are
 * not inserted there. A batch added to an empty list keeps its duplicates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SortedList extends IndexedList {
    public Comparator comparator;

    public SortedList(List list, Set set, Comparator comparator) {
        super(list, set);
        this.comparator = comparator;
    }

    public static SortedList fromList(List list, Comparator comparator) {
        if(list != null) {
            if(list.isEmpty()) {
                return new SortedList(list, new HashSet(), comparator);
            } else {
                // Create a copy of the list and clear the list, so we add each item individually
                // in the right order.
                List listCopy = new ArrayList(list);
                // The caller's list is emptied and passed to the new SortedList, and its earlier
                // items are added back from the copy.
                list.clear();

                SortedList sortedList = new SortedList(list, new HashSet(), comparator);
                sortedList.addAll(listCopy);

                return sortedList;
            }
        } else {
            throw new NullPointerException("List must not be null");
        }
    }

    @Override
    public boolean add(Object element) {
        return this.addSorted(element);
    }

    @Override
    public boolean addAll(Collection collection) {
        if(collection instanceof List) {
            return this.addAllSorted((List) collection);
        } else {
            return this.addAllSorted(new ArrayList(collection));
        }
    }

    public final boolean addSorted(Object element) {
        if(this.isEmpty()) {
            return super.add(element);
        } else {
            return this.insertSorted(element);
        }
    }

    public final boolean addAllSorted(List list) {
        if(this.isEmpty()) {
            // Sorting is done in place, so a List passed to addAll is itself reordered.
            Collections.sort(list, this.comparator);
            return super.addAll(list);
        } else {
            int initialSize = this.size();

            for(int i = 0; i < list.size(); i++) {
                this.insertSorted(list.get(i));
            }

            // Returns true if at least one element was inserted, since equal elements are skipped.
            return this.size() > initialSize;
        }
    }

    public final boolean insertSorted(Object element) {
        for(int i = 0; i < this.size(); i++) {
            // The scan stops at the first slot where the element is strictly greater than its left
            // neighbour and smaller than its right. For example, adding 2 to [1, 3] inserts it at
            // index 1.
            if (this.comparator.compare(element, this.get(i)) < 0 && (i == 0 || this.comparator.compare(element, this.get(i - 1)) > 0)) {
                super.add(i, element);
                return true;
            } else if (i == this.size() - 1 && this.comparator.compare(element, this.get(i)) > 0) {
                super.add(i + 1, element);
                return true;
            }
        }

        return false;
    }

    @Override
    public Object set(int index, Object element) {
        // The index is not kept: the old value is removed and the new one goes wherever it sorts.
        // If the new value equals an element still present, it is dropped and the list shrinks by
        // one.
        Object oldValue = this.remove(index);
        this.add(element);
        return oldValue;
    }
}
