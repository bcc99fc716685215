package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An overlay of controls over a stream. It shows on demand and hides itself after a few seconds,
 * unless auto-hide is turned off; subclasses adapt it to the host's orientation in refreshState.
 */
public abstract class ControllerBase extends FrameLayout {

    /** What the controller needs to know about the view it controls. */
    public interface OrientationHost {
        /** True while the device is held in landscape. */
        boolean isLandscape();

        /** True while the device orientation is the one that shows the content full screen. */
        boolean isFullscreen();

        boolean isPlaying();

        /** Configuration.ORIENTATION_* that shows the content full screen. */
        int getFullscreenOrientation();

        /** Configuration.ORIENTATION_* that shows the content with the rest of the screen. */
        int getShrunkOrientation();
    }

    public static final long AUTO_HIDE_DELAY_MS = 3000;

    public OrientationHost orientationHost;
    public boolean autoHide = true;
    private final Runnable hideTask = this::hide;

    public ControllerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientationHost(OrientationHost orientationHost) {
        this.orientationHost = orientationHost;
        refreshState();
    }

    /** Shows the controls; they hide again after AUTO_HIDE_DELAY_MS while auto-hide is on. */
    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(hideTask);
        if (autoHide) {
            postDelayed(hideTask, AUTO_HIDE_DELAY_MS);
        }
    }

    /** Hides the controls and turns auto-hide back on for the next show. */
    public void hide() {
        removeCallbacks(hideTask);
        autoHide = true;
        setVisibility(GONE);
    }

    /** Keeps the controls shown until hide is called. */
    public void disableAutoHide() {
        autoHide = false;
        removeCallbacks(hideTask);
    }

    /** Brings the controls in line with the host's orientation and state. */
    public abstract void refreshState();

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientationHost != null) {
            refreshState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideTask);
        super.onDetachedFromWindow();
    }
}
