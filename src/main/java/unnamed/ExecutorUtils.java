package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.core.util.Consumer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Executors for background font loading. */
public final class ExecutorUtils {
    /** One worker thread with the given name and process priority; it ends after keepAliveMillis idle. */
    public static ThreadPoolExecutor createThreadPool(final String threadName, final int priority, int keepAliveMillis) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, keepAliveMillis, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(), runnable -> new Thread(() -> {
                    Process.setThreadPriority(priority);
                    runnable.run();
                }, threadName));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Runs callable on executor and hands its result to callback on the calling thread's looper (the
     * main looper when the caller has none). A failing callable delivers null.
     */
    public static void executeWithCallback(Executor executor, final Callable callable, final Consumer callback) {
        Looper looper = Looper.myLooper();
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        executor.execute(() -> {
            Object result;
            try {
                result = callable.call();
            } catch (Exception e) {
                result = null;
            }
            final Object value = result;
            handler.post(() -> callback.accept(value));
        });
    }

    /** Waits up to timeoutMillis for the result; a timeout is reported as InterruptedException. */
    public static <T> T submitAndWait(ExecutorService executor, Callable<T> callable, int timeoutMillis)
            throws InterruptedException {
        Future<T> future = executor.submit(callable);
        try {
            return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (TimeoutException e) {
            throw new InterruptedException("timeout");
        }
    }
}
