package unnamed;

import java.util.function.BiConsumer;

/** Listener registration built from its register call. */
public class ListenerRegistration {
    public static class Builder {
        /** Called with the client and the task completer. */
        public BiConsumer registerCall;

        public static BiConsumer getRegisterCall(Builder builder) {
            return builder.registerCall;
        }
    }
}
