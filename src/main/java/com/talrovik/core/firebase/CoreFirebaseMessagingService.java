/*
 * Passes messaging tokens to the application and rebroadcasts incoming messages inside the app. A
 * token reaches the app through NetworkService.updatePushToken only when the Application
 * implements that interface; otherwise it is dropped. onNewToken forwards the token it was given
 * and then requests the current token and forwards that too, so updatePushToken can run twice for
 * one change.
 */
package com.talrovik.core.firebase;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import unnamed.NetworkService;
import com.google.android.gms.tasks.Task;

public class CoreFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * A failed token request is ignored.
     */
    private void onTokenTask(Task<String> task) {
        if (task.isSuccessful()) notifyApplication(task.getResult());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Incoming messages are not handled here. They are rebroadcast under a fixed action, with
        // the RemoteMessage as an extra, to this app's own package only.
        Intent localIntent = new Intent("com.talrovik.NOTIFICATION").putExtra("RemoteMessage", remoteMessage).setPackage(getPackageName());
        sendBroadcast(localIntent);
    }

    @Override
    public void onNewToken(String token) {
        notifyApplication(token);
        // Each forwarded token makes CoreApplication clear its cached device info and start
        // another PushTokenTask.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::onTokenTask);
    }

    public final void notifyApplication(String token) {
        Application app = getApplication();
        // Does nothing when the Application is not a NetworkService.
        if (app instanceof NetworkService) {
            NetworkService networkService = (NetworkService) app;
            networkService.updatePushToken(token);
        }
    }
}
