/*
 * Keeps a script object's named properties in one map; its string form never depends on them.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A script object: named properties holding values. */
public class JsObject implements JsValue {
    public final Map properties = new HashMap();

    public boolean hasProperty(String name) {
        return properties.containsKey(name);
    }

    public JsValue getProperty(String name) {
        // Absent names give null; a stored value that is not a JsValue throws ClassCastException.
        return (JsValue) properties.get(name);
    }

    @Override
    public String asString() {
        return "[object Object]";
    }
}
