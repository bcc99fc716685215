package unnamed;

import java.util.Iterator;
import java.util.List;

/** A value of the embedded script runtime. */
public interface ScriptValue {
    ScriptValue UNDEFINED = new UndefinedValue();

    Double getNumberValue();

    String getStringValue();

    Boolean getBooleanValue();

    /** Values without functions reject every call. */
    default ScriptValue callFunction(String name, CallContext callContext, List arguments) {
        throw new IllegalStateException(String.format("%s has no function %s", getStringValue(), name));
    }

    default ScriptValue getUndefined() {
        return UNDEFINED;
    }

    /** Null when the value can't be iterated. */
    default Iterator iterator() {
        return null;
    }
}
