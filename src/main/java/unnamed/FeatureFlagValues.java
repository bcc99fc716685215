package unnamed;

/** The feature's flag values. */
public interface FeatureFlagValues {
    boolean isEnabled();

    boolean isVisible();
}
