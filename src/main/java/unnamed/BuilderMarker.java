package unnamed;

/** Marks ApiKeyOptions.Builder's constructor that only ApiKeyOptions.builder() calls. */
public final class BuilderMarker {
}
