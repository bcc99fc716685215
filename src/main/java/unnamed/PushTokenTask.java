/*
 * Registers the device off the main thread. Then, on the main thread, it turns the server's JSON
 * reply into an ApiResult and reports it to the callback as a success or a failure.
 */
package unnamed;

import android.os.AsyncTask;

import org.json.JSONObject;

/** Sends the device info, with the current push token, to the server. */
public class PushTokenTask extends AsyncTask<String, Void, JSONObject> {
    private final DaycareApi api;
    private final LoadCallback callback;

    /** callback may be null. */
    public PushTokenTask(DaycareApi api, LoadCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return api.registerDevice();
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        // With no callback the reply is ignored unread.
        if (callback != null) {
            ApiResult result = ApiResult.from(reply);
            if (result.isSuccess()) {
                callback.onResult(result);
            } else {
                callback.onFailure(result);
            }
        }
    }
}
