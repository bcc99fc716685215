package unnamed;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Sends the user's push-notification choice for this device to the server in the background
 * (execute("true") or execute("false")); the outcome reaches the callback on the main thread.
 */
public class NotificationSettingsTask extends AsyncTask<String, Void, ApiResult> {
    public final DaycareApi api;
    public final LoadCallback callback;

    public NotificationSettingsTask(DaycareApi api, LoadCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    protected ApiResult doInBackground(String... params) {
        boolean enabled = params.length > 0 && Boolean.parseBoolean(params[0]);
        JSONObject reply = api.setNotificationsEnabled(enabled);
        // No reply means the server could not be reached.
        return reply != null ? ApiResult.from(reply) : new ApiResult(ErrorCode.NO_INTERNET);
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        if (callback == null) return;
        if (result.isSuccess()) {
            callback.onResult(result);
        } else {
            callback.onFailure(result);
        }
    }
}
