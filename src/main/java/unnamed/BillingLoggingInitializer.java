package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * A single point of initialization for IAP logging used by both billing v1.0 and v2.0.
 */
public final class BillingLoggingInitializer {
    public static final BillingLoggingInitializer INSTANCE = new BillingLoggingInitializer();

    /**
     * AtomicBoolean is used to be able to set the initialization state in a thread-safe way.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Set the flag to indicate that initialization can be done, then initialize.
     */
    public static final void initialize() {
        // The flag is set before the check, so later maybeInitialize calls from other paths also
        // proceed.
        initialized.set(true);
        maybeInitialize();
    }

    /**
     * Initializes IAP logging once the flag is set, picking the logger by billing library version.
     */
    public static final void maybeInitialize() {
        // Calls made before initialize() do nothing, and nothing is queued to run later.
        if (!initialized.get()) {
            return;
        }
        // The newer client is used only when the library is v2 or later and the flag is on; every
        // other case uses the fallback.
        if (BillingLoggingInitializer.INSTANCE.isBillingLibraryV2()
                && FeatureManager.isEnabled(FeatureManager.Feature.IapLoggingLib2)) {
            LoggingClient.init(ApplicationContext.getContext());
        } else {
            FallbackLogger.initialize();
        }
    }

    public final boolean isBillingLibraryV2() {
        try {
            Context context = ApplicationContext.getContext();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Intrinsics.checkNotNullExpressionValue(appInfo,
                    "context.packageManager.getApplicationInfo(\n" +
                            "              context.packageName, PackageManager.GET_META_DATA)");
            // Missing version metadata returns false; a null metaData bundle throws and is caught
            // below with the same result.
            String billingVersion = appInfo.metaData.getString(
                    "com.google.android.play.billingclient.version");
            if (billingVersion == null) {
                return false;
            }
            // The major version is the first dot-separated part, e.g. "2.1.0" yields 2.
            int majorVersion =
                    Integer.parseInt(StringsKt.split(billingVersion, new String[]{"."}, false, 3)
                            .get(0));
            return majorVersion >= 2;
        } catch (Exception e) {
            // Any failure, including a non-numeric major part, is treated as not v2.
            return false;
        }
    }
}
