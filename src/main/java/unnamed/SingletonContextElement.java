package unnamed;

/**
 * A context element that is its own key, so a lookup or removal by this key matches this single
 * instance.
 */
public final class SingletonContextElement implements ScopeContext.Element, ScopeContext.Key {
    public static final SingletonContextElement INSTANCE = new SingletonContextElement();

    @Override
    public Object fold(Object initial, FoldOperation operation) {
        return ScopeContext.Element.Defaults.fold(this, initial, operation);
    }

    @Override
    public ScopeContext minusKey(ScopeContext.Key key) {
        return ScopeContext.Element.Defaults.minusKey(this, key);
    }

    @Override
    public ScopeContext.Element get(ScopeContext.Key key) {
        return ScopeContext.Element.Defaults.get(this, key);
    }

    @Override
    public ScopeContext.Key getKey() {
        // Returns itself, because the element doubles as its key.
        return this;
    }

    @Override
    public ScopeContext plus(ScopeContext context) {
        return ScopeContext.Element.Defaults.plus(this, context);
    }
}
