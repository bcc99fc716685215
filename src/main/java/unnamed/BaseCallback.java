package unnamed;

/** Base type of ExtendedCallback. */
public interface BaseCallback {
}
