// Stand-in for Google Play services' push delivery (Firebase Cloud Messaging): on a device Google's service receives
// the daycare server's push or a new registration token and hands it to the app's FirebaseMessagingService as an
// intent, which the service's entry point handleIntent reads (a push: action c2dm RECEIVE with the data as extras and
// the notification part as gcm.notification.* extras; a token: action NEW_TOKEN with extra "token"). Here the same
// intents go to a service instance the caller started, on the caller's thread. Used by the tests, not by the app's code.
package com.talrovik.stubs.google;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushDeliveryStandIn {
    private static final AtomicLong messageIds = new AtomicLong();

    private PushDeliveryStandIn() {
    }

    /** Delivers a push ({"notification": {title, body}, "data": {...}}) as Google's service does, with a message id. */
    public static void deliver(FirebaseMessagingService service, JSONObject push) throws JSONException {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        JSONObject data = push.getJSONObject("data");
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, data.getString(key));
        }
        JSONObject notification = push.optJSONObject("notification");
        if (notification != null) {
            intent.putExtra("gcm.n.e", "1").putExtra("gcm.notification.title", notification.getString("title"))
                    .putExtra("gcm.notification.body", notification.getString("body"));
        }
        intent.putExtra("google.message_id", "0:" + System.currentTimeMillis() + "%" + messageIds.incrementAndGet());
        intent.putExtra("google.sent_time", System.currentTimeMillis());
        service.handleIntent(intent);
    }

    /** Tells the service that Firebase issued the app a new registration token. */
    public static void newToken(FirebaseMessagingService service, String token) {
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
    }
}
