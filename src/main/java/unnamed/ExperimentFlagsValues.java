package unnamed;

/** The experiment's flag values. */
public interface ExperimentFlagsValues {
    boolean isEnabled();
}
