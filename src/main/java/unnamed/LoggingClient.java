package unnamed;

import android.content.Context;

/** In-app purchase logging through the billing library v2+ client. */
public final class LoggingClient {
    public static volatile Context context;

    /** Starts logging for the given context; later calls replace the context. */
    public static void init(Context appContext) {
        context = appContext;
    }
}
