package unnamed;

import io.reactivex.MaybeEmitter;

/**
 * The emitter a RequestAction reports to. After the first result or error, later ones are
 * dropped instead of reaching RxJava's global error handler.
 */
public final class ResponseCallback {
    private final MaybeEmitter emitter;

    public ResponseCallback(MaybeEmitter emitter) {
        this.emitter = emitter;
    }

    public void onResult(Object result) {
        emitter.onSuccess(result);
    }

    public void onError(Throwable error) {
        emitter.tryOnError(error);
    }

    public boolean tryOnError(Throwable error) {
        return emitter.tryOnError(error);
    }

    public void onComplete() {
        emitter.onComplete();
    }

    public boolean isDisposed() {
        return emitter.isDisposed();
    }
}
