package unnamed;

import android.app.PendingIntent;
import android.os.IBinder;

/** One register (operation 1) or remove (operation 2) update for the remote service. */
public final class UpdateRequest {
    public static final int OPERATION_REMOVE = 2;

    public final int operation;
    public final RequestParams request;
    public final IBinder listener;
    public final PendingIntent pendingIntent;
    public final IBinder callback;
    public final IBinder resultCallback;

    public UpdateRequest(int operation, RequestParams request, IBinder listener, PendingIntent pendingIntent,
            IBinder callback, IBinder resultCallback) {
        this.operation = operation;
        this.request = request;
        this.listener = listener;
        this.pendingIntent = pendingIntent;
        this.callback = callback;
        this.resultCallback = resultCallback;
    }

    public static UpdateRequest forRemoval(ListenerBinder binder, RemoteCallback resultCallback) {
        return new UpdateRequest(OPERATION_REMOVE, null, null, null, binder.asBinder(),
                resultCallback != null ? resultCallback.asBinder() : null);
    }
}
