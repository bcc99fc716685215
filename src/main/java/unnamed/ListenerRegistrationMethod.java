/*
 * Pairs a listener key with an abstract registration step, which each subclass implements against
 * an Api client and the TaskCompletionSource it is given.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Registers the listener under its key with a connected client. */
public abstract class ListenerRegistrationMethod {
    public final ListenerHolder.ListenerKey listenerKey;

    public ListenerRegistrationMethod(ListenerHolder.ListenerKey listenerKey) {
        this.listenerKey = listenerKey;
    }

    public abstract void registerListener(Api.AnyClient client, TaskCompletionSource completer);
}
