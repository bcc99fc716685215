package unnamed;

import java.util.List;

/** A callable script value. */
public interface JsFunction extends JsValue {
    JsValue call(ExecutionContext context, List args);
}
