/*
 * A values collection backed by a HashBackedMap. Size, iteration and clear go straight to the map.
 * add is unsupported, as AbstractCollection leaves it.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;

public final class MapValuesView extends AbstractCollection
{
    public final HashBackedMap backingMap;
    
    public MapValuesView(final HashBackedMap map) {
        super();
        this.backingMap = map;
    }
    
    @Override
    public final void clear() {
        this.backingMap.clear();
    }
    
    @Override
    public final Iterator iterator() {
        return this.backingMap.valuesIterator();
    }
    
    @Override
    public final int size() {
        return this.backingMap.size();
    }
}
