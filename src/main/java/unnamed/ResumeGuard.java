/*
 * Holds a cancelled continuation's outcome as CompletedExceptionally, falling back to a
 * CancellationException that names the continuation when no cause is given, and tracks one resume
 * attempt in _resumed.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CompletedExceptionally;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeGuard extends CompletedExceptionally {
    public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(ResumeGuard.class, "_resumed");
    private volatile int _resumed = 0;

    public ResumeGuard(Continuation state, Throwable cause, boolean handling) {
        super(cause != null ? cause : new CancellationException("Continuation " + state + " was cancelled normally"), handling);
    }

    /**
     * Atomically flips _resumed from 0 to 1, so only the first caller gets true.
     */
    public final boolean tryResume() {
        return resumedUpdater.compareAndSet(this, 0, 1);
    }
}
