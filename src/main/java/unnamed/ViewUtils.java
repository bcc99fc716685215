package unnamed;

import android.view.View;

import androidx.annotation.StringRes;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** A string resource read through the view's context. */
    public static String getString(View view, @StringRes int resId) {
        return view.getContext().getString(resId);
    }
}
