package unnamed;

/** Holds the experiment's flag; off until set. */
public final class ExperimentFlagsFactory implements ExperimentFlagsValues {
    public volatile boolean enabled;

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
