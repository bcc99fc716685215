/*
 * Adapts an RxJava Disposable to Repository.Cancelable, so callers can check and stop a
 * subscription without handling RxJava types.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public final class CancelableFactory {
    private CancelableFactory() {
    }

    /** Active until the subscription ends or is cancelled. */
    public static Repository.Cancelable wrap(Disposable disposable) {
        return new Repository.Cancelable() {
            @Override
            public boolean isActive() {
                // Active means the subscription has not been disposed yet.
                return !disposable.isDisposed();
            }

            @Override
            public void cancel() {
                disposable.dispose();
            }
        };
    }
}
