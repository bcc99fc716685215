package unnamed;

import java.util.List;

/** A named function of the script runtime. */
public abstract class ScriptFunction {
    public final String name;

    public ScriptFunction(String name) {
        this.name = name;
    }

    public abstract ScriptValue call(CallContext context, List arguments);
}
