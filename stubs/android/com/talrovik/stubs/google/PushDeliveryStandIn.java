// Stand-in for Google Play services' push delivery (Firebase Cloud Messaging): on a device Google's service receives
// the daycare server's push or a new registration token and hands it to the app's FirebaseMessagingService as an
// intent, which the service's entry point handleIntent reads (a data message: action c2dm RECEIVE with the data as
// extras; a token: action NEW_TOKEN with extra "token"). Here the same intents go to a service instance the caller
// started, on the caller's thread. Used by the tests, not by the app's code.
package com.talrovik.stubs.google;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.atomic.AtomicLong;

public final class PushDeliveryStandIn {
    private static final AtomicLong messageIds = new AtomicLong();

    private PushDeliveryStandIn() {
    }

    /** Delivers a data message as Google's service does, with a message id of its own when it has none. */
    public static void deliver(FirebaseMessagingService service, RemoteMessage message) {
        Intent intent = message.toIntent().setAction("com.google.android.c2dm.intent.RECEIVE");
        if (message.getMessageId() == null) {
            intent.putExtra("google.message_id", "0:" + System.currentTimeMillis() + "%" + messageIds.incrementAndGet());
        }
        intent.putExtra("google.sent_time", System.currentTimeMillis());
        service.handleIntent(intent);
    }

    /** Tells the service that Firebase issued the app a new registration token. */
    public static void newToken(FirebaseMessagingService service, String token) {
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
    }
}
