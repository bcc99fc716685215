package unnamed;

import java.util.EnumSet;
import java.util.Set;

/** Feature switches; a feature is on once it is in the enabled set. */
public final class FeatureManager {
    public static final Set<Feature> enabled = EnumSet.noneOf(Feature.class);

    public static boolean isEnabled(Feature name) {
        return enabled.contains(name);
    }

    public enum Feature {
        IapLoggingLib2
    }
}
