/*
 * Decides whether the Phenotype content provider of Google Play services can be used, and caches
 * the answer for the process. isPhenotypeAvailable answers false for any other authority.
 * Otherwise the answer is true only when two things hold: the provider resolves to the Google Play
 * services package, or the caller is that package; and isGmsSystemApp finds that package installed
 * with a system flag.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.Optional;

/**
 * Helper class to check whether the Phenotype content provider of a system-installed Google Play
 * services package can be used.
 */
public abstract class PhenotypeHelper
{
  /**
   * Empty until the first check with a supported authority completes; this code never clears it
   * afterwards.
   */
  public static volatile Optional cachedResult = Optional.empty();
  public static final Object lock = new Object();

  public static boolean isGmsSystemApp(Context context) {
    PackageManager packageManager = context.getPackageManager();
    ApplicationInfo applicationInfo;
    try {
      // A missing package counts as not a system app rather than as an error.
      applicationInfo = packageManager.getApplicationInfo("com.google.android.gms", 0);
    } catch (PackageManager.NameNotFoundException unused) {
      return false;
    }
    // FLAG_SYSTEM (1) plus FLAG_UPDATED_SYSTEM_APP (128), so updated system
    // installs also count.
    if ((applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
      return true;
    }
    return false;
  }

  public static boolean isPhenotypeAvailable(Context context, Uri uri) {
    String authority = uri.getAuthority();
    if (!"com.google.android.gms.phenotype".equals(authority)) {
      Log.e("PhenotypeClientHelper", authority + " is an unsupported authority. Only com.google.android.gms.phenotype authority is supported.");
      // Unsupported authorities are logged and answered false without touching the cache.
      return false;
    } else if (cachedResult.isPresent()) {
      return ((Boolean) cachedResult.get()).booleanValue();
    } else {
      synchronized (lock) {
        // Checked again under the lock because another thread may have filled the cache after the
        // first check; the volatile field makes that write visible.
        if (cachedResult.isPresent()) {
          return ((Boolean) cachedResult.get()).booleanValue();
        }
        boolean providerAvailable = false;
        if ("com.google.android.gms".equals(context.getPackageName())) {
          providerAvailable = true;
        } else {
          ProviderInfo providerInfo = context.getPackageManager().resolveContentProvider("com.google.android.gms.phenotype", Build.VERSION.SDK_INT >= 29 ? PackageManager.MATCH_DIRECT_BOOT_AUTO : 0);
          if (providerInfo != null && "com.google.android.gms".equals(providerInfo.packageName)) {
            providerAvailable = true;
          }
        }
        // Because && short-circuits, isGmsSystemApp runs only when the provider was found.
        cachedResult = Optional.of(providerAvailable && isGmsSystemApp(context));
        return ((Boolean) cachedResult.get()).booleanValue();
      }
    }
  }
}
