/*
 * Implements NetworkService at application level, covering connectivity checks, device identity,
 * the push token and tokens kept in AppContainer. onCreate requests the messaging token
 * asynchronously, and onPushTokenTask stores it in pushToken. updatePushToken also sets that
 * field, so whichever runs last wins. getDeviceInfo builds a JSON description once and caches it
 * in deviceInfoJson, and updatePushToken clears that cache so the next call includes the new
 * token. getDeviceUuid takes the id from memory, then from AppContainer, and otherwise creates one
 * and hands it to AppContainer.
 */
package com.talrovik.core;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContainer;
import unnamed.BaseApplication;
import unnamed.DaycareApi;
import unnamed.DaycareService;
import unnamed.NetworkService;
import unnamed.PushTokenTask;
import unnamed.ScreenMetrics;
import com.google.android.gms.tasks.Task;

public class CoreApplication extends BaseApplication implements NetworkService {
    /**
     * Looked up by isNetworkAvailable on first use and reused after that.
     */
    public ConnectivityManager connectivityManager;
    /**
     * Created empty as LinkedList on the first call to getPendingRequests or getPendingResponses.
     */
    public Queue pendingRequests;
    public Queue pendingResponses;
    public Uri uri;
    public String pushToken;
    /**
     * In-memory copy of the device id, filled by getDeviceUuid.
     */
    public String deviceUuid;
    /**
     * Cached JSON from getDeviceInfo; null means it is built again on the next call.
     */
    public String deviceInfoJson;

    /**
     * getResult throws RuntimeExecutionException when the task failed and IllegalStateException
     * when it is not complete. In both cases pushToken keeps its previous value. This path does
     * not clear deviceInfoJson, so JSON cached before the token arrived lacks PushDeviceToken
     * until updatePushToken runs.
     */
    private void onPushTokenTask(Task<String> task) {
        try {
            pushToken = task.getResult();
        } catch (IllegalStateException |RuntimeExecutionException ie) {
            ie.printStackTrace();
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        boolean isNetworkAvailable = false;
        // If getSystemService returns null, the method returns false and tries the lookup again on
        // the next call.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        }
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting already counts as available.
            isNetworkAvailable =  activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }

        return isNetworkAvailable;
    }

    @Override
    public void saveSessionToken(String token) {
        AppContainer.getInstance(this).setSessionToken(token);
    }

    @Override
    public String getDeviceInfo() {
        // Built once and cached until the push token changes. Later changes to the permission or
        // locale don't show up in the cached JSON.
        if (deviceInfoJson == null) {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String version = Build.VERSION.RELEASE;
            String sdk = Integer.toString(Build.VERSION.SDK_INT);
            ScreenMetrics screenMetrics = new ScreenMetrics(this);
            String screen = screenMetrics.getWidth() + "x" + screenMetrics.getHeight();

            JSONObject deviceInfo = new JSONObject();

            try {
                deviceInfo.put("AppId", 1);
                deviceInfo.put("DeviceType", 2);
                // May create and store a new UUID if none exists yet.
                deviceInfo.put("DeviceUUID", getDeviceUuid());
                deviceInfo.put("Manufacturer", manufacturer);
                deviceInfo.put("Model", model);
                deviceInfo.put("OS", "Android");
                deviceInfo.put("Version", version);
                deviceInfo.put("API", sdk);
                deviceInfo.put("ScreenSize", screen);
                deviceInfo.put("Locale", Locale.getDefault().toString());
                deviceInfo.put("Language", Locale.getDefault().getLanguage());
                // Stored as the number 1 or 0, not as a JSON boolean.
                deviceInfo.put("PushGranted",
                        AppContainer.getInstance(this).isPushGranted() ? 1 : 0);

                // The key is left out when no token is known yet, for example before the token
                // request from onCreate completes.
                String pushDeviceToken = getPushToken();
                if (pushDeviceToken != null) {
                    deviceInfo.put("PushDeviceToken", pushDeviceToken);
                }
                // Assigned only after every put succeeds. On JSONException the field stays null,
                // the method returns null, and the next call tries again.
                deviceInfoJson = deviceInfo.toString();
            } catch (JSONException je) {
            }
        }
        return deviceInfoJson;
    }

    @Override
    public String getDeviceUuid() {
        if (deviceUuid == null) {
            deviceUuid = AppContainer.getInstance(this).getDeviceUuid();

            if (deviceUuid == null){
                // The new id goes to AppContainer.saveDeviceUuid and is also kept in the field, so
                // later calls return it without another lookup.
                deviceUuid = UUID.randomUUID().toString().toUpperCase();
                AppContainer.getInstance(this).saveDeviceUuid(deviceUuid);
            }
        }
        return deviceUuid;
    }

    @Override
    public void updatePushToken(String token) {
        // getPushToken returns the new token from here on, and the device info is built again
        // with it.
        pushToken = token;
        deviceInfoJson = null;
        // Started only after pushToken and the cache have been updated.
        new PushTokenTask(DaycareApi.getInstance(this), null).execute(new String[0]);
    }

    @Override
    public String getUserName() {
        // Returns an empty string, never null, when there is no session or the session has no user
        // name.
        if (DaycareService.getInstance(this).getSession() != null &&
                DaycareService.getInstance(this).getSession().getUserName() != null) {
            return DaycareService.getInstance(this).getSession().getUserName();
        }
        else return "";
    }

    @Override
    public String getAuthToken(){
        return AppContainer.getInstance(this).getAuthToken();
    }

    @Override
    public String getRefreshToken(){
        return AppContainer.getInstance(this).getRefreshToken();
    }

    public String getPushToken() {
        return pushToken;
    }

    public Queue getPendingRequests() {
        if (pendingRequests == null) {
            pendingRequests = new LinkedList();
        }
        return pendingRequests;
    }

    public Uri getUri() {
        return uri;
    }

    public Queue getPendingResponses() {
        if (pendingResponses == null) {
            pendingResponses = new LinkedList();
        }
        return pendingResponses;
    }

    public void clearSessionToken() {
        AppContainer.getInstance(this).setSessionToken(null);
    }

    public void logout() {
        AppContainer container = AppContainer.getInstance(this);
        // With no container, nothing is cleared.
        if (container != null) {
            // Both the refresh token and the session token are cleared.
            container.setRefreshToken(null);
            container.setSessionToken(null);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Asynchronous, so pushToken stays null until the listener runs.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::onPushTokenTask);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

}
