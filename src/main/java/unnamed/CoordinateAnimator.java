/*
 * Animates a pair of int coordinates with one ValueAnimator that carries two properties, one
 * running from x to y and the other from y to x. On each frame the forward value becomes the X of
 * the shared Coordinates and the reverse value becomes its Y, and the listener receives that
 * object. setCoordinates installs the two ranges and setProgress seeks to a fraction of the
 * duration. Both do nothing while the inherited animator field is null.
 */
package unnamed;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public class CoordinateAnimator extends BaseAnimator<ValueAnimator> {
    /**
     * One instance is reused for every frame, so a listener that keeps the reference sees it
     * change; copy the values to keep them.
     */
    public Coordinates coordinates;
    /**
     * lastX and lastY start at -1, so the first setCoordinates normally counts as a change; a
     * first call with (-1, -1) installs no values.
     */
    public int lastX;
    public int lastY;

    /**
     * The property names must match those used in setCoordinates, or getAnimatedValue returns null
     * and the unboxing throws.
     */
    public final void applyAnimatedValues(ValueAnimator valueAnimator) {
        int coordinate = (Integer)valueAnimator.getAnimatedValue("ANIMATION_COORDINATE");
        int reverseCoordinate = (Integer)valueAnimator.getAnimatedValue("ANIMATION_COORDINATE_REVERSE");
        this.coordinates.setX(coordinate);
        this.coordinates.setY(reverseCoordinate);
        if(this.listener != null) {
            this.listener.onUpdate(this.coordinates);
        }
    }

    @Override
    public ValueAnimator createAnimator() {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(DEFAULT_DURATION);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override  // android.animation.ValueAnimator$AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                CoordinateAnimator.this.applyAnimatedValues(animation);
            }
        });
        return valueAnimator;
    }

    /**
     * IntEvaluator interpolates linearly from from to to and truncates the result to int.
     */
    public final PropertyValuesHolder createHolder(String propertyName, int from, int to) {
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt(propertyName, new int[]{from, to});
        holder.setEvaluator(new IntEvaluator());
        return holder;
    }

    public CoordinateAnimator(UpdateListener listener) {
        super(listener);
        this.lastX = -1;
        this.lastY = -1;
        this.coordinates = new Coordinates();
    }

    public final boolean isChanged(int x, int y) {
        return this.lastX != x ? true : this.lastY != y;
    }

    public CoordinateAnimator setCoordinates(int x, int y) {
        if(this.animator == null) {
            return this;
        }

        // Values are replaced only when x or y differs from the previous pair, so repeating the
        // same pair leaves the animator untouched.
        if(this.isChanged(x, y)) {
            PropertyValuesHolder holder = this.createHolder("ANIMATION_COORDINATE", x, y);
            PropertyValuesHolder reverseHolder = this.createHolder("ANIMATION_COORDINATE_REVERSE", y, x);
            this.animator.setValues(new PropertyValuesHolder[]{holder, reverseHolder});
            this.lastX = x;
            this.lastY = y;
        }

        return this;
    }

    @Override
    public CoordinateAnimator setProgress(float progress) {
        if(this.animator != null) {
            // playTime is progress times duration; for example, progress 0.25 with duration 400
            // seeks to 100. No seek happens until setCoordinates has installed values.
            long playTime = (long) (progress * this.duration);
            if(this.animator.getValues() != null && this.animator.getValues().length > 0) {
                this.animator.setCurrentPlayTime(playTime);
            }
        }

        return this;
    }
}
