package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission requests. A request's answer arrives in the activity's
 * onRequestPermissionsResult under the request code given here.
 */
public final class PermissionUtils {
    public static final int REQUEST_CAMERA = 9903;

    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the permission is already granted. Otherwise asks for it (after showing the
     * rationale when Android says the user should see one) and returns false.
     */
    public static boolean requestPermission(Activity activity, String permission, String rationale, int requestCode) {
        if (activity == null) {
            return false;
        }
        if (hasPermission(activity, permission)) {
            return true;
        }
        if (rationale != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
        return false;
    }

    /**
     * Writing pictures and files to shared storage: no permission is needed from Android 10 (the
     * manifest asks for WRITE_EXTERNAL_STORAGE up to API 28 only); before, as requestPermission.
     */
    public static boolean requestStoragePermission(Activity activity, String rationale, int requestCode) {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                || requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, rationale, requestCode);
    }

    /** The camera permission: true when granted, else asked for under REQUEST_CAMERA. */
    public static boolean shouldShowRationale(Activity activity, String rationale) {
        return requestPermission(activity, Manifest.permission.CAMERA, rationale, REQUEST_CAMERA);
    }

    /** True when the answer to a camera request (REQUEST_CAMERA) grants it. */
    public static boolean handleRequestResult(Activity activity, int requestCode, int[] grantResults) {
        return isGranted(requestCode, grantResults, REQUEST_CAMERA);
    }

    /** True when the answer is for expectedCode and grants every permission asked. */
    public static boolean isGranted(int requestCode, int[] grantResults, int expectedCode) {
        if (requestCode != expectedCode || grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
