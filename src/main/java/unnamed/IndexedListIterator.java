/*
 * Walks an IndexableList by index from 0 upward. It reads the size on every call, so elements
 * appended during the walk are still reached.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexedListIterator implements Iterator {
    public final IndexableList list;
    public int position;

    public IndexedListIterator(IndexableList list) {
        this.list = list;
        this.position = 0;
    }

    @Override
    public final boolean hasNext() {
        return position < list.size();
    }

    @Override
    public final Object next() {
        // Running past the end throws NoSuchElementException with the bad index in the message.
        if (position >= list.size()) {
            throw new NoSuchElementException("Out of bounds index: " + position);
        }

        return list.get(position++);
    }

}
