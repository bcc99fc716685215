package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.Maybe;

/** Builds the RxJava Maybe of a callback-style call. */
public final class CallbackSingle {
    private CallbackSingle() {
    }

    public static Maybe create(RequestAction action) {
        return Maybe.create(emitter -> action.execute(new ResponseCallback(emitter)));
    }

    public static Maybe fromCallable(Callable callable) {
        return Maybe.fromCallable(callable);
    }
}
