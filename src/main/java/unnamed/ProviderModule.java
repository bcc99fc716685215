package unnamed;

public abstract class ProviderModule {
    /** Each call makes a new instance; the module keeps none. */
    public static ProvidedInstance provide() {
        return new ProvidedInstance();
    }
}
