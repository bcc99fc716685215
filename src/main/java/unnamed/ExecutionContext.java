package unnamed;

/** The scope a script runs in; it evaluates a value to its result. */
public interface ExecutionContext {
    JsValue resolve(JsValue value);
}
