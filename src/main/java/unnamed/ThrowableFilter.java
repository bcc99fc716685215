/*
 * Declares separate tests for a throwable and for any object.
 */
package unnamed;

public interface ThrowableFilter extends AsyncResult
{
    boolean matchesValue(final Throwable throwable);
    
    boolean matchesObject(final Object value);
}
