package unnamed;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.CountDownLatch;

/**
 * Runs a looping Runnable on its own thread. start does nothing while the thread still runs, so
 * it may be called on every resume; stop interrupts the thread, which ends the Runnable's loop.
 */
public class RepeatingTask {
    private final Runnable runnable;
    private Thread thread;

    public RepeatingTask(Runnable runnable) {
        this.runnable = runnable;
    }

    public synchronized void start() {
        if (thread != null && thread.isAlive()) {
            return;
        }
        thread = new Thread(runnable, "RepeatingTask");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Thread.sleep on the main looper's clock (SystemClock.uptimeMillis, the clock Thread.sleep keeps on Android too):
     * a delayed post there wakes the calling thread, so a test that moves the looper's clock on moves the task on.
     * Interrupting the thread ends the wait as it ends Thread.sleep. Not for the main thread, which runs the post.
     */
    public static void sleep(long millis) throws InterruptedException {
        CountDownLatch due = new CountDownLatch(1);
        Handler main = new Handler(Looper.getMainLooper());
        Runnable wake = due::countDown;
        main.postDelayed(wake, millis);
        try {
            due.await();
        } finally {
            main.removeCallbacks(wake);
        }
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
