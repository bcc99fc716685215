/*
 * When the progress fade ends, sets the progress view to VISIBLE or GONE by the flag given at
 * construction. It fetches the view from the activity at that moment.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ProgressAnimatorListener extends AnimatorListenerAdapter {

    private final BaseActivity activity;
    private final boolean visible;

    public ProgressAnimatorListener(BaseActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BaseActivity.getProgressViewOf(activity).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
