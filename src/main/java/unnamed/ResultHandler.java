/*
 * Pairs an error-matching test with a function that maps a result to another object.
 */
package unnamed;

public interface ResultHandler {

    boolean matchesError(Throwable error);

    Object apply(Object result);

}
