/*
 * Reports the display's width and height in pixels from the context's DisplayMetrics.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen size in pixels. */
public class ScreenMetrics {
    private final DisplayMetrics metrics;

    public ScreenMetrics(Context context) {
        this.metrics = context.getResources().getDisplayMetrics();
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }
}
