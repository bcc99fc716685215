package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** The main (UI) thread scheduler, where callbacks are delivered. */
public final class y5 {
    private y5() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
