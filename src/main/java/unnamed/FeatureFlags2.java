package unnamed;

import java.util.EnumSet;
import java.util.Set;

/** Feature switches; a feature is on once it is in the enabled set. */
public final class FeatureFlags2 {
    public static final Set<FeatureFlagName> enabled = EnumSet.noneOf(FeatureFlagName.class);

    public static boolean isEnabled(FeatureFlagName name) {
        return enabled.contains(name);
    }

    public enum FeatureFlagName {
        IapLoggingLib2
    }
}
