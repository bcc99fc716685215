package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class ExecutorCompat {
    // Looked up reflectively; stays null when the platform does not offer the method.
    public static final java.lang.reflect.Method setRemoveOnCancelPolicyMethod;

    static {
        java.lang.reflect.Method _set;
        try {
            // Platforms without this method make getMethod throw; catching Throwable keeps class
            // initialization from failing and leaves the field null.
            _set = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", boolean.class);
        } catch (Throwable t) { _set = null; }
        setRemoveOnCancelPolicyMethod = _set;
    }

    /**
     * Calls setRemoveOnCancelPolicy(true) on the executor when it is a
     * {@link ScheduledThreadPoolExecutor} and the method is available.
     *
     * @return whether the policy was set
     */
    public static final boolean trySetRemoveOnCancelPolicy(java.util.concurrent.Executor executor) {
        try {
            // Any other kind of executor is left untouched and reported as false.
            ScheduledThreadPoolExecutor stpe = (executor instanceof ScheduledThreadPoolExecutor)
                    ? (ScheduledThreadPoolExecutor) executor : null;
            if (stpe == null) return false;
            java.lang.reflect.Method m = setRemoveOnCancelPolicyMethod;
            if (m == null) return false;
            // Any exception from the reflective call also yields false.
            m.invoke(stpe, Boolean.TRUE);
            return true;
        } catch (Throwable t) { return false; }
    }
}
