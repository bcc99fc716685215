/*
 * Makes a media3 PlayerView zoomable. Touches go first to a GestureDetector and then to a
 * ZoomEngine bound to the content frame, or to the video surface when there is no content frame.
 * Each engine update copies the matrix's translation and scale onto that frame. A single tap shows
 * the controller at full alpha and fades it out, hiding it when the fade ends. Zoom snaps back to
 * 1 when the attached player's tracks change or the configuration changes, and the engine's sizes
 * follow the frame's layout.
 */
package ca.quadatec.adamlib.stream.widget.exoplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.R;

import com.otaliastudios.zoom.Alignment;
import com.otaliastudios.zoom.OverZoomRangeProvider;
import com.otaliastudios.zoom.ZoomEngine;

import java.lang.reflect.Field;
import java.util.Objects;

/**
 * Extends PlayerView so that touches drive a ZoomEngine, and the engine's matrix is copied onto the
 * content frame as translation and scale.
 */
public class ZoomStyledPlayerView extends PlayerView implements ZoomEngine.Listener
{
    /**
     * Created in the constructor with zoom bounds 1.0 to 2.7, and reports each change to this view
     * through onUpdate.
     */
    public ZoomEngine             zoomEngine;
    /**
     * Moved from the old player to the new one in setPlayer, so only the current player can reset
     * the zoom.
     */
    public final PlayerEventListener playerListener;

    public       View       superContentFrame;
    public       PlayerControlView superController;
    public       Matrix matrix       = new Matrix();
    /**
     * Filled with all nine matrix entries by onUpdate; applyMatrixToView reads only the
     * translation and scale entries, so any skew in the matrix is not shown.
     */
    public       float[] matrixValues = new float[9];

    public GestureDetector gestureDetector;

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onSingleTapConfirmed(@NonNull MotionEvent e)
        {
            toggleController();
            return true;
        }

        @Override
        public boolean onDoubleTap(@NonNull MotionEvent e)
        {
            // At or below 1.3 the tap zooms in to 2, otherwise it goes back to 1: a zoom of 1.2
            // becomes 2, and a zoom of 2.0 becomes 1.
            if (zoomEngine.getZoom() <= 1.3f)
                panZoomBy(2f, e.getX(), e.getY());
            else
                panZoomBy(1f, e.getX(), e.getY());
            return true;
        }
    }

    public final class PlayerEventListener implements Player.Listener
    {
        @Override
        public void onTracksChanged(@NonNull Tracks tracks)
        {
            Player.Listener.super.onTracksChanged(tracks);

            refreshZoom();
        }
    }

    /**
     * Uses the view's current size rather than the passed bounds. Container and content get the
     * same size, so the fitted content covers the frame exactly at zoom 1.
     */
    public static void onViewLayoutChanged(ZoomStyledPlayerView this_, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        float width = Math.abs(v.getWidth());
        float height = Math.abs(v.getHeight());

        this_.zoomEngine.setContainerSize(width, height, false);
        this_.zoomEngine.setContentSize(width, height, false);
    }

    public final void applyMatrixToView(View view)
    {
        if (view != null)
        {
            // A top-left pivot makes the view's scale and translation map x to scaleX * x +
            // transX, the same as the matrix.
            view.setPivotX(0f);
            view.setPivotY(0f);
            // Each property is set in its own try, so a rejected value for one leaves the others
            // applied.
            try
            {
                view.setTranslationX(matrixValues[Matrix.MTRANS_X]);
            }
            catch (IllegalArgumentException ignored)
            {
            }
            try
            {
                view.setTranslationY(matrixValues[Matrix.MTRANS_Y]);
            }
            catch (IllegalArgumentException ignored)
            {
            }
            try
            {
                view.setScaleX(matrixValues[Matrix.MSCALE_X]);
            }
            catch (IllegalArgumentException ignored)
            {
            }
            try
            {
                view.setScaleY(matrixValues[Matrix.MSCALE_Y]);
            }
            catch (IllegalArgumentException ignored)
            {
            }
        }
    }

    /**
     * Turns the tap into a pan target: its offset from the view's centre, divided by the real
     * zoom, is added to the absolute current pan. Example: width 1000, tap x 750, pan 0, real zoom
     * 1 gives x = 0 + 750 - 500 = 250, inside ±500 for a 1000-wide surface, so the engine moves to
     * pan -250.
     */
    @SuppressWarnings("SameParameterValue")
    public final void panZoomBy(float zoomBy, float focusX, float focusY)
    {
        View surfaceView = getVideoSurfaceView();
        int viewWidth = Math.abs(surfaceView != null ? surfaceView.getWidth() : getWidth());
        int viewHeight = Math.abs(surfaceView != null ? surfaceView.getHeight() : getHeight());
        int parentWidth = Math.abs(getWidth());
        int parentHeight = Math.abs(getHeight());
        int halfParentWidth = parentWidth / 2;
        int halfParentHeight = parentHeight / 2;

        float translationX = Math.abs(zoomEngine.getPanX());
        float translationY = Math.abs(zoomEngine.getPanY());

        float x = translationX + (focusX) / zoomEngine.getRealZoom() - ((float) halfParentWidth / zoomEngine.getRealZoom());
        float y = translationY + (focusY) / zoomEngine.getRealZoom() - ((float) halfParentHeight / zoomEngine.getRealZoom());
        // keep the focus point within half the video size on each axis
        if (x > viewWidth / 2)
            x = viewWidth / 2f;
        else if (x < -viewWidth / 2)
            x = -(viewWidth / 2f);
        if (y > viewHeight / 2)
            y = viewHeight / 2f;
        else if (y < -viewHeight / 2)
            y = -(viewHeight / 2f);

        // Pans are negated so the tapped point moves toward the centre, and the move is animated.
        zoomEngine.moveTo(zoomBy, -x, -y, true);
    }

    public final void fadeOutController()
    {
        if (superController != null)
        {
            // The controller waits 500 ms, then fades over 3 s. At the end hideController() hides it and
            // restores full alpha.
            superController.animate()
                    .alpha(0f)
                    .setStartDelay(500)
                    .setDuration(3000)
                    .setListener(new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            super.onAnimationEnd(animation);
                            // hideController also cancels the animator and restores alpha, so the
                            // next show starts opaque.
                            hideController();
                        }
                    });
        }
    }

    /**
     * Not animated, so a new track or layout never shows the previous zoom.
     */
    public final void refreshZoom()
    {
        zoomEngine.zoomTo(1f, false);
    }

    public final void toggleController()
    {
        // Does nothing while the controller is disabled.
        if (getUseController())
        {
            // Without a controller found by reflection, the base class shows its own.
            if (superController == null)
                showController();
            else
            {
                // Cancelling the running fade and restoring alpha starts the fade again from fully
                // visible, so each tap keeps the controls up a little longer.
                superController.clearAnimation();
                superController.animate().cancel();
                superController.setAlpha(1f);
                superController.show();
                fadeOutController();
            }
        }
    }

    @Override
    public void onUpdate(@NonNull ZoomEngine engine, @NonNull Matrix matrix)
    {
        // Copies the engine's matrix into this view's own instance before reading its values.
        this.matrix.set(matrix);
        this.matrix.getValues(matrixValues);
        applyMatrixToView(superContentFrame);
    }

    @Override
    public void onIdle(@NonNull ZoomEngine engine)
    {
    }

    public final GestureDetector getGestureDetector()
    {
        return gestureDetector;
    }

    public final Matrix getMMatrix()
    {
        return matrix;
    }

    public final float[] getMMatrixValues()
    {
        return matrixValues;
    }

    public final ZoomEngine getMZoomEngine()
    {
        return zoomEngine;
    }

    public final View getSuperContentFrame()
    {
        return superContentFrame;
    }

    public final PlayerControlView getSuperController()
    {
        return superController;
    }

    public final void setGestureDetector(@NonNull GestureDetector detector)
    {
        gestureDetector = detector;
    }

    public final void setMMatrix(@NonNull Matrix matrix)
    {
        this.matrix = matrix;
    }

    /**
     * The array must hold at least nine floats, because onUpdate writes nine values into it.
     */
    public final void setMMatrixValues(@NonNull float[] values)
    {
        matrixValues = values;
    }

    public final void setMZoomEngine(@NonNull ZoomEngine engine)
    {
        zoomEngine = engine;
    }

    /**
     * The layout listener and the engine stay bound to the frame chosen in the constructor.
     */
    public final void setSuperContentFrame(View view)
    {
        superContentFrame = view;
    }

    public final void setSuperController(PlayerControlView controller)
    {
        superController = controller;
    }

    public ZoomStyledPlayerView(Context context, AttributeSet attrs) throws IllegalAccessException, NoSuchFieldException {
        this(context, attrs, 0);
    }

    /**
     * The frame is resolved before the engine is built because the engine is bound to it. This
     * throws when neither a content frame nor a video surface exists, or when PlayerView has no
     * field named controller.
     */
    public ZoomStyledPlayerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) throws IllegalAccessException, NoSuchFieldException
    {
        super(context, attrs, defStyleAttr);

        View contentFrame = findViewById(R.id.exo_content_frame);
        if (contentFrame == null)
        {
            // fall back to the video surface when there is no content frame
            contentFrame = Objects.requireNonNull(getVideoSurfaceView());
        }
        superContentFrame = contentFrame;
        playerListener = new PlayerEventListener();
        zoomEngine = new ZoomEngine(context, superContentFrame);
        zoomEngine.addListener(this);
        zoomEngine.setOverScrollHorizontal(false);
        zoomEngine.setOverScrollVertical(false);
        zoomEngine.setOverZoomRange(OverZoomRangeProvider.DEFAULT);
        zoomEngine.setMinZoom(1.0f, ZoomEngine.TYPE_ZOOM);
        zoomEngine.setMaxZoom(2.7f, ZoomEngine.TYPE_ZOOM);
        zoomEngine.setAlignment(Alignment.NONE);
        zoomEngine.setTransformation(ZoomEngine.TRANSFORMATION_CENTER_INSIDE);

        GestureListener listener = new GestureListener();
        gestureDetector = new GestureDetector(context, listener);

        // read the controller field of the parent class by reflection
        Field controllerField = PlayerView.class.getDeclaredField("controller");
        // Lifts Java access checks so get can read the field from this subclass.
        controllerField.setAccessible(true);
        superController = (PlayerControlView) controllerField.get(this);
        // With the controller in use, the view starts with it shown and fading.
        if (superController != null)
            toggleController();

        if (superContentFrame != null)
            superContentFrame.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onViewLayoutChanged(ZoomStyledPlayerView.this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfiguration)
    {
        refreshZoom();
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev)
    {
        // The engine always sees the event first; the base class is asked only when the engine
        // wants it, and both must agree before children lose the gesture.
        return zoomEngine.onInterceptTouchEvent(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev)
    {
        // Events the detector reports as handled, such as a double tap, are not passed on to the
        // engine.
        return gestureDetector.onTouchEvent(ev) || zoomEngine.onTouchEvent(ev);
    }

    @Override
    public void setPlayer(Player player)
    {
        // Read before super.setPlayer replaces it, so the listener can be taken off the old
        // player.
        Player oldPlayer = getPlayer();
        super.setPlayer(player);
        if (oldPlayer != null)
            oldPlayer.removeListener(playerListener);
        if (player != null)
            player.addListener(playerListener);
    }

    @Override
    public void hideController()
    {
        if (superController != null)
        {
            // Hides the view at once, and resets any fade so the next show is opaque.
            superController.setVisibility(GONE);
            superController.clearAnimation();
            superController.animate().cancel();
            superController.setAlpha(1f);
        }
    }
}
