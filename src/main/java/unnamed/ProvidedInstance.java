package unnamed;

/** The object ProviderModule provides. */
public final class ProvidedInstance {
}
