package unnamed;

import com.google.android.gms.common.api.a;

/**
 * Registration is delegated to the register call stored in the builder. This class only supplies
 * the listener key.
 */
public final class ApiMethodCall extends ListenerRegistrationMethod {
    public final ListenerRegistration.Builder builder;

    public ApiMethodCall(ListenerRegistration.Builder builder, ListenerHolder.Key listenerKey) {
        super(listenerKey);
        this.builder = builder;
    }

    @Override
    public final void registerListener(a.b client, TaskCompleter completer) {
        ListenerRegistration.Builder.getRegisterCall(builder).accept(client, completer);
    }
}
