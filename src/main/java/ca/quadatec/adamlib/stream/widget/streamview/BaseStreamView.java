/*
 * Records the pixel size of the content being shown and derives from its shape which device
 * orientation counts as fullscreen. Measuring is handed to subclasses through measureContent.
 * setVideoResolution stores the size and recomputes both orientations. onMeasure passes that size
 * on, or 1280x720 while it is still unset. On save the size is written into a
 * ResolutionSavedState, and on restore it goes back through setVideoResolution. CompositeListener
 * forwards each playback event to its listeners in list order.
 */
package ca.quadatec.adamlib.stream.widget.streamview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.AbsSavedState;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.StreamListener;

public abstract class BaseStreamView extends FrameLayout {

    /**
     * Both start at 1, which onMeasure reads as "no resolution yet"; a resolution set to exactly
     * 1x1 is treated the same way.
     */
    public float videoWidth = 1.0f;
	public float videoHeight = 1.0f;

    public int fullscreenOrientation = Configuration.ORIENTATION_LANDSCAPE;

    public int shrunkOrientation = Configuration.ORIENTATION_PORTRAIT;

    public BaseStreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Declares no abstract methods. Subclasses override an event, do their own work, then call
     * super to reach every listener in order. An exception thrown by one listener stops the rest
     * from being called.
     */
    public abstract static class CompositeListener implements StreamListener {
        public List<StreamListener> listeners = new ArrayList<>();

        @Override
        public void onPlaybackFailed() {
            for (StreamListener listener : listeners) {
                listener.onPlaybackFailed();
            }
        }

        @Override
        public void onPlaybackReady() {
            for (StreamListener listener : listeners) {
                listener.onPlaybackReady();
            }
        }

        @Override
        public void onPlaybackEnded() {
            for (StreamListener listener : listeners) {
                listener.onPlaybackEnded();
            }
        }

        @Override
        public void onPlaybackStarted() {
            for (StreamListener listener : listeners) {
                listener.onPlaybackStarted();
            }
        }
    }

    /**
     * Content that is square or wider picks landscape as fullscreen: 1920x1080 or 720x720 both
     * give landscape. Taller content such as 720x1280 picks portrait. The shrunk orientation is
     * always the opposite one.
     */
    public void updateOrientation() {
        if (videoWidth >= videoHeight) {
            fullscreenOrientation = Configuration.ORIENTATION_LANDSCAPE;
            shrunkOrientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            fullscreenOrientation = Configuration.ORIENTATION_PORTRAIT;
            shrunkOrientation = Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Call this rather than writing the fields directly, so the orientations computed from the
     * shape stay in step with the stored size.
     */
    public void setVideoResolution(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        updateOrientation();
    }

    public int getFullscreenOrientation() {
        return fullscreenOrientation;
    }

    public int getShrunkOrientation() {
        return shrunkOrientation;
    }

    /**
     * The size is held as a float, so this cast truncates any fractional part.
     */
    public int getVideoResolutionHeight() {
        return (int)videoHeight;
    }

    public int getVideoResolutionWidth() {
        return (int)videoWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // FrameLayout measures its children first; measureContent then runs and may measure them
        // again and replace this view's measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Without a known resolution, measure as 1280x720.
        if ((this.videoHeight == 1 && this.videoWidth == 1)) {
            measureContent(widthMeasureSpec, heightMeasureSpec, 1280, 720);

        } else {
            measureContent(widthMeasureSpec, heightMeasureSpec, this.videoWidth, this.videoHeight);
        }
    }

    /**
     * Receives the content size to fit into the given specs. Because it runs after FrameLayout's
     * own pass, whatever it measures wins.
     */
    public abstract void measureContent(int widthMeasureSpec, int heightMeasureSpec, float videoWidth, float videoHeight);

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Log.e("BaseStreamView", "RestoredInstanceState");
        if (state instanceof ResolutionSavedState) {
            ResolutionSavedState savedState = (ResolutionSavedState) state;

            super.onRestoreInstanceState(savedState.getSuperState());

            // Goes through setVideoResolution so the fullscreen and shrunk orientations are
            // recomputed from the restored size.
            setVideoResolution((int)savedState.videoWidth, (int)savedState.videoHeight);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Log.e("BaseStreamView", "SavedInstanceState");
        return new ResolutionSavedState(super.onSaveInstanceState(), videoWidth, videoHeight);
    }

    /**
     * Parcel layout is the AbsSavedState fields, then width, then height, all as floats. Both
     * reading constructors must keep this order.
     */
    public static class ResolutionSavedState extends AbsSavedState {
        public float videoWidth;
        public float videoHeight;

        /**
         * The Parcelable machinery finds this through the public static CREATOR field; the loader
         * variant runs when a class loader is supplied.
         */
        public static final Parcelable.Creator<ResolutionSavedState> CREATOR = new ClassLoaderCreator<ResolutionSavedState>() {
            @Override
            public ResolutionSavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new ResolutionSavedState(in, loader);
            }

            @Override
            public ResolutionSavedState createFromParcel(Parcel in) {
                return new ResolutionSavedState(in);
            }

            @Override
            public ResolutionSavedState[] newArray(int size) {
                return new ResolutionSavedState[size];
            }
        };


        public ResolutionSavedState(Parcelable superState, float videoWidth, float videoHeight) {
            super(superState);
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
        }

        public ResolutionSavedState(Parcel in) {
            super(in);

            this.videoWidth = in.readFloat();
            this.videoHeight = in.readFloat();
        }

        public ResolutionSavedState(Parcel in, ClassLoader loader) {
            super(in, loader);

            this.videoWidth = in.readFloat();
            this.videoHeight = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeFloat(this.videoWidth);
            out.writeFloat(this.videoHeight);
        }
    }
}
