package unnamed;

import androidx.fragment.app.DialogFragment;

/** The app's dialog fragments: a DialogFragment that knows its BaseActivity host. */
public class BaseDialogFragment extends DialogFragment {

    /** The host activity, or null when detached or when the host is not a BaseActivity. */
    public BaseActivity getBaseActivity() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    /** The host activity; throws when detached or hosted outside a BaseActivity. */
    public BaseActivity requireHostContext() {
        BaseActivity activity = getBaseActivity();
        if (activity == null) {
            throw new IllegalStateException(this + " is not attached to a BaseActivity");
        }
        return activity;
    }
}
