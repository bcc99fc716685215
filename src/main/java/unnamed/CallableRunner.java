package unnamed;

import android.os.Binder;

public final class CallableRunner {
    /** Runs action; when it is refused for the caller's identity, runs it again under this process's. */
    public static Object call(Action action) {
        try {
            return action.run();
        } catch (SecurityException e) {
            long token = Binder.clearCallingIdentity();
            try {
                return action.run();
            } finally {
                Binder.restoreCallingIdentity(token);
            }
        }
    }

    public interface Action {
        Object run();
    }
}
