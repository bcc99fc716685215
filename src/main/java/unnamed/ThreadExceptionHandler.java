/*
 * Logs a thread's uncaught exception as an error through the owner's logger, tagged with the name
 * given at construction rather than the thread's own. The method is synchronized, so reports from
 * several threads do not interleave.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final MeasurementWorker owner;
    public final String threadName;

    public ThreadExceptionHandler(MeasurementWorker owner, String threadName) {
        this.owner = owner;
        Preconditions.checkNotNull(threadName);
        this.threadName = threadName;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable ex) {
        this.owner.getLogger().error().log(this.threadName, ex);
    }
}
