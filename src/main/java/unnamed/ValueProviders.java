package unnamed;

public final class ValueProviders {
    /** A provider that always returns instance. */
    public static ValueProvider wrap(final Object instance) {
        return () -> instance;
    }
}
