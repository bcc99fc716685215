package unnamed;

import androidx.annotation.StringRes;

/** What a dialog reports back to the screen that showed it. */
public final class ScreenHost {
    private ScreenHost() {
    }

    public interface Callback extends BaseView {
        /** The dialog's action ended (done, failed or cancelled). */
        void onActionFinished();

        void showMessage(@StringRes int messageRes);
    }
}
