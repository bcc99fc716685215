/*
 * Reactive Streams subscription that hands one fixed value to one subscriber and then completes.
 * The value is either pushed on the first valid request or pulled through poll under synchronous
 * fusion. The inherited AtomicInteger holds the state, and request claims the value with
 * compareAndSet, so repeated requests emit it at most once.
 */
package unnamed;

import io.reactivex.internal.fuseable.QueueSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscriber;

import java.util.concurrent.atomic.AtomicInteger;

// State: 0 = value pending, 1 = value taken or cleared, 2 = cancelled.
public final class ScalarSubscription extends AtomicInteger implements QueueSubscription {
    public final Subscriber downstream;
    public final Object value;

    public ScalarSubscription(Subscriber downstream, Object value) {
        this.downstream = downstream;
        this.value = value;
    }

    @Override
    public void cancel() {
        lazySet(2);
    }

    @Override
    public void request(long n) {
        if (SubscriptionHelper.validate(n) && compareAndSet(0, 1)) {
            Subscriber emitter = this.downstream;
            emitter.onNext(this.value);
            // onComplete is skipped if the subscriber cancelled inside onNext.
            if (get() != 2) {
                emitter.onComplete();
            }
        }
    }

    @Override
    public Object poll() {
        if (get() != 0) {
            return null;
        }
        lazySet(1);
        return this.value;
    }

    @Override
    public boolean isEmpty() {
        return get() != 0;
    }

    @Override
    public void clear() {
        lazySet(1);
    }

    @Override
    public boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean offer(Object v1, Object v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public int requestFusion(int mode) {
        // Only SYNC fusion is granted; a mode without that bit gets 0, and the value then flows
        // through request.
        return mode & SYNC;
    }
}
