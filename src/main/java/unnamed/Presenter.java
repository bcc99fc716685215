package unnamed;

import android.os.Bundle;

/**
 * A screen's logic holder: its state survives recreation through saveState/restoreState, and
 * destroy drops the view and cancels pending requests.
 */
public interface Presenter {
    Bundle saveState();

    /** Returns false when there was no state to restore. */
    boolean restoreState(Bundle state);

    void destroy();
}
