/*
 * An insertion-ordered map whose overridden clear, put, putAll, remove and mergeFrom first call
 * checkMutable. After makeImmutable, each of these throws UnsupportedOperationException. put and
 * putAll also pass keys and values through FieldSupport.check. equals and hashCode compare and
 * hash byte-array values by content, and hashCode throws for UnhashableValue keys or values. EMPTY
 * is a shared instance that is locked once the class loads.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>A map that can be locked to disallow further mutation to it. Initialized as mutable map and locked
 * afterwards, making it behave in an unmodifiable way.</p>
 */
public final class LockableMap extends LinkedHashMap {
    public static final LockableMap EMPTY = new LockableMap();
    public boolean mutable;

    @Override
    public void clear() {
        checkMutable();
        super.clear();
    }

    /**
     * The mutability check runs before the emptiness test, so merging even an empty map into a
     * locked map throws.
     */
    public void mergeFrom(LockableMap other) {
        checkMutable();
        if (!other.isEmpty()) {
            putAll(other);
        }

    }

    @Override
    public Set entrySet() {
        // An empty map returns the shared empty set rather than a live view of its entries.
        return isEmpty() ? Collections.emptySet() : super.entrySet();
    }

    // Byte array values are compared by content, everything else with equals().
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Map) {
            Map other = (Map) obj;
            if (this == other) {
                return true;
            }
            // Maps of different sizes are rejected before any entry is compared.
            if (size() != other.size()) {
                return false;
            }
            for (Iterator iterator = entrySet().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (!other.containsKey(entry.getKey())) {
                    return false;
                }
                Object value = entry.getValue();
                Object otherValue = other.get(entry.getKey());
                // Two distinct arrays holding the same bytes count as equal here, where plain
                // equals would say false.
                boolean same = value instanceof byte[] && otherValue instanceof byte[]
                        ? Arrays.equals((byte[]) value, (byte[]) otherValue) : value.equals(otherValue);
                if (!same) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both branches use constructors that set mutable to true, so the copy is writable even when
     * this map is locked.
     */
    public LockableMap copy() {
        return isEmpty() ? new LockableMap() : new LockableMap(this);
    }

    public LockableMap() {
        mutable = true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        Map.Entry entry;
        // Sums key-hash XOR value-hash over all entries. The increment in the loop header runs
        // after each entry is read. An empty map hashes to 0.
        for (Iterator iterator = entrySet().iterator(); iterator.hasNext(); hash += hashCodeOf(entry.getKey()) ^ hashCodeOf(entry.getValue())) {
            entry = (Map.Entry) iterator.next();
        }

        return hash;
    }

    public boolean isMutable() {
        return mutable;
    }

    public void checkMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        } else {
            return;
        }
    }

    public static LockableMap getEmpty() {
        return EMPTY;
    }

    public void makeImmutable() {
        mutable = false;
    }

    @Override
    public Object put(Object key, Object value) {
        checkMutable();
        // Both checks run before super.put, so if either throws, nothing is inserted.
        FieldSupport.check(key);
        FieldSupport.check(value);
        return super.put(key, value);
    }

    @Override
    public void putAll(Map mp) {
        checkMutable();
        Object key;
        // Each key is checked in the loop body and its value in the loop update. A failing check
        // therefore throws before super.putAll adds any entry.
        for (Iterator it = mp.keySet().iterator(); it.hasNext(); FieldSupport.check(mp.get(key))) {
            key = it.next();
            FieldSupport.check(key);
        }

        super.putAll(mp);
    }

    @Override
    public Object remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }

    /**
     * Byte arrays are hashed by content through FieldSupport, so arrays that equals treats as
     * equal also hash alike.
     */
    public static int hashCodeOf(Object obj) {
        if (obj instanceof byte[]) {
            return FieldSupport.hashBytes((byte[]) obj);
        }
        if (obj instanceof UnhashableValue) {
            throw new UnsupportedOperationException();
        } else {
            return obj.hashCode();
        }
    }

    /**
     * The copied map starts mutable regardless of the source's state.
     */
    public LockableMap(Map mp) {
        super(mp);
        mutable = true;
    }

    static {
        // EMPTY must be locked here, after construction, because the constructor always leaves a
        // map mutable.
        EMPTY.makeImmutable();
    }
}
