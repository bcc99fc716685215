package unnamed;

import kotlin.jvm.functions.Function1;

/** Runs when a job is cancelled; invoked with the cancellation cause. */
public abstract class CancelHandler implements Function1 {
    public abstract void invoke(Throwable cause);
}
