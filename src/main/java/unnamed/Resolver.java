/*
 * Resolves two elements to a value, using a map and a result holder.
 */
package unnamed;

import java.util.Map;

public interface Resolver {
    Object resolve(Map values, Element left, Element right, ResultHolder holder);
}
