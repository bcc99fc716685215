package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** In-app purchase logging used when the v2+ billing client is not available. */
public final class FallbackLogger {
    public static final AtomicBoolean started = new AtomicBoolean(false);

    public static void initialize() {
        started.set(true);
    }
}
