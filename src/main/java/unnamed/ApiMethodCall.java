/*
 * Adapts a listener-registration builder to the registration-method contract. The listener key
 * goes to the superclass, and registering passes the client and the task completion source on to
 * the builder's register call.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ApiMethodCall extends ListenerRegistrationMethod {
    public final ListenerRegistration.Builder builder;

    public ApiMethodCall(ListenerRegistration.Builder builder, ListenerHolder.ListenerKey listenerKey) {
        super(listenerKey);
        this.builder = builder;
    }

    @Override
    public final void registerListener(Api.AnyClient client, TaskCompletionSource completer) {
        ListenerRegistration.Builder.getRegisterCall(builder).accept(client, completer);
    }
}
