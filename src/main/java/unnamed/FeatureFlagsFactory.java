package unnamed;

/** Holds the feature's flags; both off until set. */
public final class FeatureFlagsFactory implements FeatureFlagValues {
    public volatile boolean enabled;
    public volatile boolean visible;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }
}
