package unnamed;

/**
 * Adapts a base key to another using a safe cast.
 */
public abstract class KeyWrapper implements ElementContext.Key {
    public final ElementContext.Key baseKey;
    public final CastFunction safeCast;

    public KeyWrapper(ElementContext.Key baseKey,
                      CastFunction safeCast) {
        Preconditions3.checkNotNull(baseKey, "baseKey");
        Preconditions3.checkNotNull(safeCast, "safeCast");
        this.safeCast = safeCast;
        // Wrapping a wrapper takes that wrapper's baseKey, so baseKey is never a KeyWrapper and
        // wrappers do not nest.
        this.baseKey = baseKey instanceof KeyWrapper ? ((KeyWrapper) baseKey).baseKey : baseKey;
    }

    public final boolean containsKey(ElementContext.Key key) {
        Preconditions3.checkNotNull(key, "key");
        // Matches only this wrapper or the root key, not other wrappers around the same key.
        return key == this || baseKey == key;
    }

    public final ElementContext.Element castElement(ElementContext.Element element) {
        Preconditions3.checkNotNull(element, "element");
        return (ElementContext.Element) safeCast.apply(element);
    }
}
