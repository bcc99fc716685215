package unnamed;

/** Test hook run where a blocked coroutine thread registers, parks or wakes; unset in production. */
public final class CoroutineDebug {
    public static volatile Runnable hook;

    public static void checkpoint() {
        Runnable current = hook;
        if (current != null) {
            current.run();
        }
    }
}
