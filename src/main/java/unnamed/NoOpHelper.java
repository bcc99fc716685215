/*
 * Offers one static method whose body is empty, so calling it does nothing.
 */
package unnamed;

public abstract class NoOpHelper {
    public static void doNothing() {
    }
}
