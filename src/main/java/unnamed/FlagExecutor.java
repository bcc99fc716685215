package unnamed;

import android.os.StrictMode;

import java.util.concurrent.Callable;

public final class FlagExecutor {
    /** Runs the read with disk reads allowed, then restores the thread's policy. */
    public static Object execute(Callable read) throws Exception {
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
            return read.call();
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }
}
