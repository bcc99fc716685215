package unnamed;

import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

/** A pass-through step that also serves as a doFinally action (run = apply(null)). */
public interface ValueTransform extends Function<Object, Object>, Action {
    @Override
    default void run() throws Exception {
        apply(null);
    }
}
