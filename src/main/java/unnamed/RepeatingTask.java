package unnamed;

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

    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
