/*
 * Pairs a coroutine context key with a base key and a cast function. The constructor unwraps a
 * KeyWrapper base to that wrapper's own base, so nesting wrappers never adds a level. containsKey
 * matches this wrapper or that base, and castElement passes an element through safeCast.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a base key to another using a safe cast.
 */
public abstract class KeyWrapper implements CoroutineContext.Key {
    public final CoroutineContext.Key baseKey;
    public final Function1 safeCast;

    public KeyWrapper(CoroutineContext.Key baseKey,
                      Function1 safeCast) {
        Intrinsics.checkNotNull(baseKey, "baseKey");
        Intrinsics.checkNotNull(safeCast, "safeCast");
        this.safeCast = safeCast;
        this.baseKey = baseKey instanceof KeyWrapper ? ((KeyWrapper) baseKey).baseKey : baseKey;
    }

    public final boolean containsKey(CoroutineContext.Key key) {
        Intrinsics.checkNotNull(key, "key");
        return key == this || baseKey == key;
    }

    public final CoroutineContext.Element castElement(CoroutineContext.Element element) {
        Intrinsics.checkNotNull(element, "element");
        return (CoroutineContext.Element) safeCast.invoke(element);
    }
}
