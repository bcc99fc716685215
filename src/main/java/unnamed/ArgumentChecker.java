/*
 * Throws IllegalArgumentException unless exactly count arguments arrived; e.g. expecting 2 but
 * getting 3 fails.
 */
package unnamed;

import java.util.List;

public abstract class ArgumentChecker {
    public static void checkArgCount(String operation, int count, List args) {
        if (args.size() != count) {
            throw new IllegalArgumentException(String.format("%s operation requires %d parameters found %d",
                    operation, count, args.size()));
        }
    }
}
