/*
 * Dispatches client connection messages on the given Looper. Each message carries a generation in
 * arg1 that must match the client's counter. Messages from a stale generation are dropped, and
 * callback ones have their PendingCallback disposed and released first. For the current
 * generation, msg.what picks the action: 4, 5 and 3 report a connection failure to failureListener
 * and then to notifyConnectionFailed, 6 marks the connection suspended, and 1, 2 and 7 carry a
 * PendingCallback in msg.obj that is either run or disposed and released.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.os.Handler;
import com.google.android.gms.common.ConnectionResult;

public final class ClientHandler extends Handler {
    public final BaseClient client;

    public ClientHandler(BaseClient baseClient, Looper looper) {
        super(looper);
        this.client = baseClient;
    }

    @Override
    public final void handleMessage(Message msg) {
        PendingIntent pendingIntent = null;
        // A stale non-callback message falls through both branches and is ignored without any
        // call.
        if(this.client.generation.get() != msg.arg1) {
            if(ClientHandler.isCallbackMessage(msg)) {
                ClientHandler.finishCall(msg);
                return;
            }
        }
        else {
            int what = msg.what;
            // Connection messages are only handled while connecting; all others always are
            if(what != 1 && what != 7 && (what != 4 || this.client.checkAvailability()) && what != 5 || this.client.isConnecting()) {
                ConnectionResult result = null;
                int messageWhat = msg.what;
                // Failure with arg2 as the error code. The code is stored as the last result
                // first; if the client is retrying but canRetry refuses, the state becomes 3 and
                // nothing is reported.
                if(messageWhat == 4) {
                    BaseClient.setLastResult(this.client, new ConnectionResult(msg.arg2));
                    if(BaseClient.isRetrying(this.client)) {
                        BaseClient retryingClient = this.client;
                        if(!BaseClient.canRetry(retryingClient)) {
                            BaseClient.setState(retryingClient, 3, null);
                            return;
                        }
                    }

                    BaseClient failedClient = this.client;
                    if(BaseClient.getLastResult(failedClient) != null) {
                        result = BaseClient.getLastResult(failedClient);
                    }
                    else {
                        // INTERNAL_ERROR is used when no last result was recorded.
                        result = new ConnectionResult(ConnectionResult.INTERNAL_ERROR);
                    }

                    this.client.failureListener.onFailure(result);
                    this.client.notifyConnectionFailed(result);
                }
                else {
                    // Reported like case 4 but without storing a new result, so whatever last
                    // result is already stored gets reported.
                    if(messageWhat == 5) {
                        BaseClient failedClient = this.client;
                        if(BaseClient.getLastResult(failedClient) != null) {
                            result = BaseClient.getLastResult(failedClient);
                        }
                        else {
                            result = new ConnectionResult(ConnectionResult.INTERNAL_ERROR);
                        }

                        this.client.failureListener.onFailure(result);
                        this.client.notifyConnectionFailed(result);
                    }
                    else {
                        // arg2 is the error code; msg.obj becomes the result's PendingIntent only
                        // if it is one, and otherwise the result has none.
                        if(messageWhat == 3) {
                            Object payload = msg.obj;
                            if((payload instanceof PendingIntent)) {
                                pendingIntent = ((PendingIntent)payload);
                            }

                            ConnectionResult failure = new ConnectionResult(msg.arg2, pendingIntent);
                            this.client.failureListener.onFailure(failure);
                            this.client.notifyConnectionFailed(failure);
                        }
                        else {
                            // Suspension: state 5 is set before any callback runs. The reason in
                            // arg2 goes to the connection callbacks (if they are set) and to
                            // notifySuspended, and then the state is set again with flag 1.
                            if(messageWhat == 6) {
                                BaseClient.setState(this.client, 5, null);
                                BaseClient suspendedClient = this.client;
                                if(BaseClient.getConnectionCallbacks(suspendedClient) != null) {
                                    BaseClient.getConnectionCallbacks(suspendedClient).onConnectionSuspended(msg.arg2);
                                }

                                this.client.notifySuspended(msg.arg2);
                                BaseClient.setStateWithFlag(this.client, 5, 1, null);
                            }
                            else {
                                // A type-2 callback that arrives while not connected is not run;
                                // its callback is only disposed and released.
                                if(messageWhat == 2 && !this.client.isConnected()) {
                                    ClientHandler.finishCall(msg);
                                }
                                else {
                                    // The remaining callback messages (1 or 7 while connecting, or
                                    // 2 while connected) run their PendingCallback.
                                    if(ClientHandler.isCallbackMessage(msg)) {
                                        ((PendingCallback)msg.obj).execute();
                                    }
                                    else {
                                        // StringBuilder(45) is only a capacity hint. An unknown
                                        // what value is logged with a stack trace and otherwise
                                        // dropped.
                                        String tag = "GmsClient";
                                        messageWhat = msg.what;
                                        Log.wtf(tag, new StringBuilder(45).append("Don't know how to handle message: ").append(messageWhat).toString(), new Exception());
                                    }
                                }
                            }
                        }
                    }
                }

                return;
            }

            // Reached when the gate above fails, for example what 1 while not connecting; the
            // PendingCallback is disposed and released without being run.
            ClientHandler.finishCall(msg);
        }
    }

    /**
     * These three types are the ones whose msg.obj is cast to PendingCallback without a check.
     */
    public static final boolean isCallbackMessage(Message msg) {
        int what = msg.what;
        return what == 2 || what == 1 || what == 7;
    }

    /**
     * dispose runs before release, and msg.obj must be a PendingCallback or the cast throws
     * ClassCastException.
     */
    public static final void finishCall(Message msg) {
        PendingCallback callback = (PendingCallback)msg.obj;
        callback.dispose();
        callback.release();
    }
}
