package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * Receives the app's "com.talrovik.NOTIFICATION" broadcasts: pushes passed on by the messaging
 * service while a screen is started.
 */
public abstract class NotificationReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.talrovik.NOTIFICATION";
    public static final IntentFilter FILTER = new IntentFilter(ACTION);
}
