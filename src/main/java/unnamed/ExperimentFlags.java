/*
 * Exposes a single enabled flag by fetching the values object from a supplier wrapped around a
 * factory and casting it to ExperimentFlagsValues.
 */
package unnamed;

public final class ExperimentFlags implements ValueProvider {
    public static ExperimentFlags instance = new ExperimentFlags();
    public final ValueProvider supplier = ValueProviders.wrap(new ExperimentFlagsFactory());

    public static boolean isEnabled() {
        return ((ExperimentFlagsValues)instance.get()).isEnabled();
    }

    @Override
    public final Object get() {
        return (ExperimentFlagsValues) supplier.get();
    }
}
