package unnamed;

import java.util.concurrent.locks.LockSupport;

public final class BlockingJob extends AbstractJob {
    public final Thread owner;
    public final EventLoop timeout;

    public BlockingJob(ParentContext parentIndex, Thread owner, EventLoop timeout) {
        super(parentIndex, true, true);
        this.owner = owner;
        this.timeout = timeout;
    }

    @Override
    public void resumeWaiter(java.lang.Object state) {
        if (!Preconditions3.areEqual(Thread.currentThread(), this.owner)) {
            Thread ownerThread = this.owner;
            CoroutineDebug.checkpoint();
            LockSupport.unpark(ownerThread);
        }
    }

    public final java.lang.Object awaitResult() {
        try {
            CoroutineDebug.checkpoint();

            try {
                EventLoop eventLoop = this.timeout;
                if (eventLoop != null) {
                    EventLoop.incrementUseCount$default(eventLoop, false, 1, null);
                }

                completed: {
                    try {
                        while (!Thread.interrupted()) {
                            long parkNanos = Long.MAX_VALUE;
                            EventLoop loop = this.timeout;
                            if (loop != null) {
                                parkNanos = loop.nextEventTime();
                            }

                            if (this.isCompleted()) {
                                break completed;
                            }

                            CoroutineDebug.checkpoint();
                            LockSupport.parkNanos(this, parkNanos);
                        }

                        InterruptedException e = new InterruptedException();
                        this.cancelWithException(e);
                        throw e;
                    } finally {
                        EventLoop loop = this.timeout;
                        if (loop != null) {
                            EventLoop.decrementUseCount$default(loop, false, 1, null);
                        }
                    }
                }
            } finally {
                CoroutineDebug.checkpoint();
            }

            java.lang.Object state = StateHelper.unwrap(this.getStateValue());
            CompletedExceptionally exceptionally = state instanceof CompletedExceptionally ? (CompletedExceptionally) state : null;
            if (exceptionally != null) {
                throw exceptionally.cause;
            }

            return state;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isBlockingAllowed() {
        return true;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
