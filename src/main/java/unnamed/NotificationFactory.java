/*
 * Creates notification builders for push events and makes sure the channel exists first; the
 * caller still has to post the returned builder. The title falls back to the app name when the
 * event has none. The body is shown both as the short text and as expanded big text.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.talrovik.R;

/** Builds the system notification for a push event, on the app's notification channel. */
public class NotificationFactory {
    public static final String CHANNEL_ID = "daycare_events";

    private final Context context;

    public NotificationFactory(Context context) {
        this.context = context;
    }

    public NotificationCompat.Builder create(ServerEvent event) {
        // Runs on every create; once the channel exists, the lookup in createChannel turns later
        // calls into no-ops.
        createChannel();
        String title = event.getTitle() != null ? event.getTitle() : context.getString(R.string.app_name);
        // Auto-cancel removes the notification when the user taps it.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(event.getBody())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(event.getBody()))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);
    }

    /** The channel must exist before a notification is posted on Android 8 and later. */
    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.notification_channel_events), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }
}
