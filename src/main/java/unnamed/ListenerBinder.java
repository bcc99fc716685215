package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.api.internal.ListenerHolder;

/** The binder the remote service calls back through; it delivers to the held listener. */
public final class ListenerBinder extends Binder implements IInterface {
    public final ListenerHolder listener;

    public ListenerBinder(ListenerHolder listener) {
        this.listener = listener;
    }

    /** Drops the listener, so later calls from the service reach nothing. */
    public void release() {
        listener.clear();
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
