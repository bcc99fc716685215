package unnamed;

import android.content.Context;

/** The application context set when the SDK is initialized. */
public final class ApplicationContext {
    public static volatile Context context;

    public static Context getContext() {
        return context;
    }
}
