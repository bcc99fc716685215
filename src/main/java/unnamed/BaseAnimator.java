package unnamed;

import android.animation.Animator;

/** Base of the indicator animations: owns the animator it creates and reports values to listener. */
public abstract class BaseAnimator<T extends Animator> {
    public static final long DEFAULT_DURATION = 350;

    public UpdateListener listener;
    public T animator;
    public long duration = DEFAULT_DURATION;

    public BaseAnimator(UpdateListener listener) {
        this.listener = listener;
        this.animator = createAnimator();
    }

    public abstract T createAnimator();

    /** Moves the animation to progress, a fraction of its duration. */
    public abstract BaseAnimator setProgress(float progress);
}
