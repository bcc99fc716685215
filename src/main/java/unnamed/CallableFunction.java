package unnamed;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * A ScriptFunction that returns the result of a java {@link Callable}.
 */
public final class CallableFunction extends ScriptFunction {

    public final Callable callable;

    public CallableFunction(String name, Callable callable) {
        super(name);
        this.callable = callable;
    }

    @Override
    public final ScriptValue call(CallContext context, List args) {
        // Any exception from the callable is swallowed and ScriptValue.UNDEFINED is returned instead.
        try {
            return ScriptValues.wrap(callable.call());
        } catch (Exception e) {
            return ScriptValue.UNDEFINED;
        }
    }
}
