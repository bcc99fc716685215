package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The scheduler of the blocking server calls. */
public final class kp2 {
    private kp2() {
    }

    public static Scheduler b() {
        return Schedulers.io();
    }
}
