/*
 * Helpers for script objects. One wraps a map's key iterator. The other calls a named method on an
 * object: a property with that name must be a function and is called with the arguments. If no
 * such property exists, only hasOwnProperty is handled as a built-in, and any other name throws
 * IllegalArgumentException.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class JsObjectUtils {

    public static Iterator keyIterator(Map map) {
        return new MapKeyIterator(map.keySet().iterator());
    }

    public static JsValue invokeMethod(JsObject object,
                                       JsValue name,
                                       ExecutionContext context,
                                       List args) {

        // The object's own property is checked first, so a property named hasOwnProperty hides the
        // built-in one.
        if (object.hasProperty(name.asString())) {

            JsValue property = object.getProperty(name.asString());

            if (property instanceof JsFunction) {
                return ((JsFunction) property).call(context, args);
            }

            throw new IllegalArgumentException(String.format("%s is not a function", name.asString()));

        } else if ("hasOwnProperty".equals(name.asString())) {
            // Built-in method available on every object.

            ArgumentChecker.checkArgCount("hasOwnProperty", 1, args);

            // The argument goes through context.resolve before its string form is used as the key.
            JsValue property = context.resolve((JsValue) args.get(0));

            if (object.hasProperty(property.asString())) {
                return JsValue.TRUE;
            }

            return JsValue.FALSE;
        }

        throw new IllegalArgumentException(String.format("Object has no function %s", name.asString()));
    }

}
