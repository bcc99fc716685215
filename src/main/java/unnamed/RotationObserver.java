package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * Watches the system auto-rotate setting: when the user turns it on, the screen is handed back to
 * the sensor (a screen may have locked its orientation meanwhile).
 */
public class RotationObserver extends ContentObserver {
    private final Context context;
    /** As RotationLocker.isAutoRotateOff() reports it: true while auto-rotate is off. */
    private boolean autoRotateOff;

    public RotationObserver(Handler handler, Context context, boolean autoRotateOff) {
        super(handler);
        this.context = context;
        this.autoRotateOff = autoRotateOff;
    }

    @Override
    public void onChange(boolean selfChange) {
        boolean off = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
        if (off == autoRotateOff) {
            return;
        }
        autoRotateOff = off;
        Activity activity = ResourceArrays.findActivity(context);
        if (!off && activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }
    }
}
