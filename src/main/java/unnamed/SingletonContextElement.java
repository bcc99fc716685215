/*
 * A shared coroutine context element that acts as its own key, so looking up INSTANCE in a context
 * finds it. fold, minusKey, get and plus delegate to the standard element behavior in
 * DefaultImpls.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class SingletonContextElement implements CoroutineContext.Element, CoroutineContext.Key {
    public static final SingletonContextElement INSTANCE = new SingletonContextElement();

    @Override
    public Object fold(Object initial, Function2 operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key getKey() {
        // Returning itself makes the element its own key, so get and minusKey match only when
        // given this same object.
        return this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
