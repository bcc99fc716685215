package unnamed;

/**
 * Exposes enabled and visible flags through a shared static instance; each call fetches the
 * FeatureFlagValues object from the supplier wrapped around a FeatureFlagsFactory.
 */
public final class FeatureFlags implements ValueProvider {
    public static FeatureFlags instance = new FeatureFlags();
    public final ValueProvider supplier = ValueProviders.wrap(new FeatureFlagsFactory());

    public static boolean isEnabled() {
        return ((FeatureFlagValues)instance.get()).isEnabled();
    }

    public static boolean isVisible() {
        return ((FeatureFlagValues)instance.get()).isVisible();
    }

    @Override
    public final Object get() {
        return (FeatureFlagValues) supplier.get();
    }
}
