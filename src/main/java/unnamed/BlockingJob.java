/*
 * Runs a coroutine whose result one owner thread waits for by blocking. awaitResult runs on that
 * thread. It loops, processing events from the optional event loop and parking until the job is
 * completed. afterCompletion wakes the owner by unparking it when completion happens on another
 * thread. The event loop's use count is raised before the loop and lowered in a finally block, so
 * the count stays balanced both on normal return and on interruption. An exceptional final state
 * is rethrown, unchecked, to the caller.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.EventLoop;
import kotlinx.coroutines.JobSupportKt;

public final class BlockingJob extends AbstractCoroutine {
    /**
     * Thread that parks inside awaitResult and is unparked on completion.
     */
    public final Thread owner;
    /**
     * May be null, in which case the owner only parks and processes no events.
     */
    public final EventLoop eventLoop;

    public BlockingJob(CoroutineContext parentContext, Thread owner, EventLoop eventLoop) {
        super(parentContext, true, true);
        this.owner = owner;
        this.eventLoop = eventLoop;
    }

    @Override
    public void afterCompletion(java.lang.Object state) {
        // When completion runs on the owner thread itself, that thread is not parked, so there is
        // nothing to wake.
        if (!Intrinsics.areEqual(Thread.currentThread(), this.owner)) {
            Thread ownerThread = this.owner;
            CoroutineDebug.checkpoint();
            LockSupport.unpark(ownerThread);
        }
    }

    public final java.lang.Object awaitResult() {
        try {
            CoroutineDebug.checkpoint();

            try {
                EventLoop eventLoop = this.eventLoop;
                if (eventLoop != null) {
                    eventLoop.incrementUseCount(false);
                }

                completed: {
                    try {
                        while (!Thread.interrupted()) {
                            // With no event loop the owner parks with no time limit and relies on
                            // the unpark from afterCompletion; otherwise processNextEvent supplies
                            // the wait.
                            long parkNanos = Long.MAX_VALUE;
                            EventLoop loop = this.eventLoop;
                            if (loop != null) {
                                parkNanos = loop.processNextEvent();
                            }

                            // Completion is checked after processing events, so an event that
                            // finishes the job ends the loop without parking again.
                            if (this.isCompleted()) {
                                break completed;
                            }

                            CoroutineDebug.checkpoint();
                            LockSupport.parkNanos(this, parkNanos);
                        }

                        // Reached only when the owner thread is interrupted: the coroutine is
                        // cancelled with the new exception, which is then thrown.
                        InterruptedException e = new InterruptedException();
                        this.cancelCoroutine(e);
                        throw e;
                    } finally {
                        EventLoop loop = this.eventLoop;
                        if (loop != null) {
                            loop.decrementUseCount(false);
                        }
                    }
                }
            } finally {
                CoroutineDebug.checkpoint();
            }

            java.lang.Object state = JobSupportKt.unboxState(this.getState$kotlinx_coroutines_core());
            // A CompletedExceptionally state makes the call throw its cause; any other unboxed
            // state is returned as the result.
            CompletedExceptionally exceptionally = state instanceof CompletedExceptionally ? (CompletedExceptionally) state : null;
            if (exceptionally != null) {
                throw exceptionally.cause;
            }

            return state;
        } catch (Throwable thrown) {
            // Passes checked throwables through without wrapping them.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isScopedCoroutine() {
        return true;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
