/*
 * A scheduler that gives each worker a NewThreadWorker built from one thread factory. By default
 * this is a shared factory whose thread priority comes from the rx2.newthread-priority system
 * property.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.NewThreadWorker;
import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends Scheduler
{
    public static final RxThreadFactory NEW_THREAD_FACTORY;
    public final ThreadFactory threadFactory;
    
    static {
        // The property defaults to normal priority and is clamped to 1 through 10; for example, 15
        // becomes 10.
        NEW_THREAD_FACTORY = new RxThreadFactory("RxNewThreadScheduler", Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Integer.getInteger("rx2.newthread-priority", Thread.NORM_PRIORITY))));
    }
    
    public NewThreadScheduler() {
        this(NewThreadScheduler.NEW_THREAD_FACTORY);
    }
    
    public NewThreadScheduler(final ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }
    
    @Override
    public Scheduler.Worker createWorker() {
        return new NewThreadWorker(this.threadFactory);
    }
}
