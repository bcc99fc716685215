/*
 * A cancellation handler that disposes a coroutine DisposableHandle when it is invoked, whatever
 * Throwable it receives.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.DisposableHandle;

public final class DisposeOnCancel extends CancelHandler {
    public final DisposableHandle handle;

    public DisposeOnCancel(DisposableHandle handle) {
        this.handle = handle;
    }

    @Override
    public void invoke(Throwable it) {
        handle.dispose();
    }

    @Override
    public Object invoke(Object o) {
        // This is the generic entry point used when the handler is called as a Kotlin function. It
        // casts the argument to Throwable and returns Unit, as that function type requires.
        invoke((Throwable) o);
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "DisposeOnCancel[" + handle + ']';
    }
}
