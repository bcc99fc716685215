/*
 * A multi-value map view whose map form is the given immutable map. Both fields are transient, so
 * default serialization skips them. containsValue answers false for null before the superclass
 * lookup runs.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;

import java.io.Serializable;
import java.util.Map;

public abstract class KeyedAsMapView extends AbstractMultiValueMap implements Serializable
{
    public final transient ImmutableMap backingMap;
    public final transient int expectedSize;
    
    public KeyedAsMapView(final ImmutableMap backingMap, final int expectedSize) {
        this.backingMap = backingMap;
        this.expectedSize = expectedSize;
    }
    
    @Override
    public final boolean containsValue(final Object o) {
        return o != null && super.containsValue(o);
    }
    
    @Override
    public Map asMap() {
        return this.backingMap;
    }
}
