/*
 * Redeclares getValue from ValueProvider with an Object return type.
 */
package unnamed;

public interface ValueSupplier extends ValueProvider
{
    @Override
    Object getValue();
}
