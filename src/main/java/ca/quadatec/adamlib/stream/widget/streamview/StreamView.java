/*
 * Shows one stream either as an image in an ImageStreamView or as video through an ExoPlayer drawn
 * in a LightWeightExoPlayerView. Each view is inflated from a ViewStub only when first needed.
 * setStream picks the mode, hides and detaches the other view, and loads the URL. Player callbacks
 * and the image view report through PlaybackListener, which records the content resolution and
 * updates the playing flag and controller before fanning events out. measureContent fits the
 * content's aspect into the available space and sizes the zoom engine to match. Zoom updates are
 * copied onto both content views as translation and scale.
 */
package ca.quadatec.adamlib.stream.widget.streamview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.otaliastudios.zoom.ZoomEngine;
import com.talrovik.R;

import ca.quadatec.adamlib.stream.widget.exoplayer.LightWeightExoPlayerView;

import unnamed.ControllerBase;
import unnamed.StreamListener;
import unnamed.StreamMediaSourceFactory;

public class StreamView extends BaseStreamView implements ControllerBase.OrientationHost, ZoomEngine.Listener {

    /**
     * Stays null until setStream; onSaveInstanceState saves it as is.
     */
    public String streamUrl = null;

    public int mode = MODE_VIDEO;

    public Matrix transformMatrix = new Matrix();
    /**
     * Nine entries filled by Matrix.getValues in onUpdate; applyMatrix reads them by the Matrix
     * index constants.
     */
    public float[] matrixValues = new float[9];

    /**
     * Set to null by release(). The player callbacks and onRestoreInstanceState check for null
     * before using it.
     */
    public PlaybackListener streamListener = new PlaybackListener();

    public ZoomEngine zoomEngine;
    public ExoPlayer player;
    public StreamMediaSourceFactory mediaSourceFactory;
    public ImageStreamView imageView;
    public LightWeightExoPlayerView playerView;
    public ControllerBase customController;

    public static int MODE_IMAGE = 0;
    public static int MODE_VIDEO = 1;

    /**
     * The controller reads this through isPlaying(). It also gates the first-ready check in the
     * player listener.
     */
    public boolean playing = false;




    /**
     * An inner class, so it reads and writes this view's fields. Each override does its own work
     * before calling super, so added listeners already see the new resolution and playing flag.
     */
    public class PlaybackListener extends CompositeListener {

        @Override
        public void onPlaybackFailed() {
            if (customController != null) {
                customController.setVisibility(View.GONE);
            }
            playing = false;
            super.onPlaybackFailed();
        }

        @Override
        public void onPlaybackReady() {
            // Image mode prefers the drawable's intrinsic size and falls back to the view's
            // laid-out size when there is no drawable. Video mode prefers the video format's size:
            // a 1920x1080 format gives landscape as fullscreen. It falls back to the player view's
            // size when there is no format.
            if (mode == MODE_IMAGE) {
                if (imageView != null) {
                    if (imageView.getDrawable() != null) {
                        setVideoResolution(imageView.getDrawable().getIntrinsicWidth(), imageView.getDrawable().getIntrinsicHeight());
                    } else {
                        setVideoResolution(imageView.getWidth(), imageView.getHeight());
                    }
                }
            } else {
                if (playerView != null) {
                    if (playerView.getPlayer() != null && playerView.getPlayer().getVideoFormat() != null) {
                        setVideoResolution(playerView.getPlayer().getVideoFormat().width, playerView.getPlayer().getVideoFormat().height);
                    } else {
                        setVideoResolution(playerView.getWidth(), playerView.getHeight());
                    }
                }
            }

            playing = true;
            super.onPlaybackReady();
        }

        @Override
        public void onPlaybackStarted() {
            if (customController != null) {
                customController.setVisibility(View.GONE);
                // The controller is hidden but raised above the content views, so a later show()
                // draws on top.
                customController.bringToFront();
            }
            super.onPlaybackStarted();
        }
    }



    public StreamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // inflatePlayerView and inflateImageView expect this layout's player ViewStub at child
        // index 0 and its image ViewStub at index 1.
        inflate(context, R.layout.view_streamview, this);

        // The engine tracks pinch and pan on this view and reports each new transform to onUpdate.
        // Zoom is held between 1x and 10x, with no pinching past those limits.
        zoomEngine = new ZoomEngine(context, this);
        zoomEngine.addListener(this);
        zoomEngine.setOverPinchable(false);
        zoomEngine.setMinZoom( 1.0F, ZoomEngine.TYPE_ZOOM);
        zoomEngine.setMaxZoom( 10.0F, ZoomEngine.TYPE_ZOOM);

    }



    /**
     * A pivot at the top-left corner makes the view's scale-then-translate match the engine's
     * matrix. For example, scale 2 with translation (-100, -50) puts content point (50, 25) at the
     * view's corner.
     */
    public void applyMatrix(View view) {
        if (view != null) {
            view.setPivotX(0.0f);
            view.setPivotY(0.0f);
            // Failures while applying a single component are ignored.
            try {
                view.setTranslationX(matrixValues[Matrix.MTRANS_X]);
            } catch (IllegalArgumentException e) {
            }
            try {
                view.setTranslationY(matrixValues[Matrix.MTRANS_Y]);
            } catch (IllegalArgumentException e) {
            }
            try {
                view.setScaleX(matrixValues[Matrix.MSCALE_X]);
            } catch (IllegalArgumentException e) {
            }
            try {
                view.setScaleY(matrixValues[Matrix.MSCALE_Y]);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * The listener maps player events onto streamListener. A stop in loading reports ended. The
     * first ready state reports ready. Each ready state with playWhenReady set reports started.
     * Errors report failed.
     */
    public final void initPlayer(Context context) {
        mediaSourceFactory = new StreamMediaSourceFactory(context);

        player = new ExoPlayer.Builder(getContext())
                .setTrackSelector(new DefaultTrackSelector(getContext()))
                .build();

        player.addListener(new Player.Listener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (!isLoading) {

                    if (streamListener != null) {
                        streamListener.onPlaybackEnded();
                    }
                }

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // Fires onPlaybackReady() only on the first ready state since playing was last cleared. Setting
                // playing in onPlaybackReady() suppresses repeats until stop, setStream, an error or the ended
                // state resets it.
                if (playbackState == Player.STATE_READY) {
                    if (!playing) {
                        if (streamListener != null) {
                            streamListener.onPlaybackReady();
                        }
                    }
                }

                // Fires on every state change reported while ready and set to play, for example
                // again after pause() then play().
                if (playWhenReady && playbackState == Player.STATE_READY) {

                    if (streamListener != null ) {
                        streamListener.onPlaybackStarted();
                    }

                    // Marks the view for a fresh layout so the resolution recorded by onPlaybackReady() is used
                    // at the next measure.
                    forceLayout();
                }

                // Clearing playing here lets the next ready state fire onPlaybackReady() again.
                if (playbackState == Player.STATE_ENDED) {
                    playing = false;
                }

            }

            @Override
            public void onPlayerError(PlaybackException error) {
                if (streamListener != null) {
                    streamListener.onPlaybackFailed();
                }
            }

        });
        // Video is scaled to fit inside the player view.
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
    }

    /**
     * Run at most once: after inflating, child 0 is no longer a ViewStub and the cast would fail.
     * setStream only calls it while playerView is null.
     */
    public final void inflatePlayerView()
    {
        ViewStub stub = (ViewStub) getChildAt(0);
        stub.setLayoutResource(R.layout.view_lightweight_exoplayer);
        playerView = (LightWeightExoPlayerView) stub.inflate();
    }

    public final void inflateImageView()
    {

        ViewStub stub = (ViewStub) getChildAt(1);
        stub.setLayoutResource(R.layout.view_imagestreamview);
        imageView = (ImageStreamView) stub.inflate();
        // Image events then pass through PlaybackListener just like player events.
        imageView.setOnStreamEventListener(streamListener);
    }

    /**
     * For example, with 1080x1920 available and 1920x1080 video, ratio = min(0.5625, 1.778) =
     * 0.5625, giving 1080x607 after truncation. With 1920x1080 available, the ratio is 1 and the
     * content fills the space.
     */
    @Override
    public void measureContent(int widthMeasureSpec, int heightMeasureSpec, float videoWidth, float videoHeight) {
        float width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);

        float ratio = Math.min(width / videoWidth, height / videoHeight);

        float destinationWidth = videoWidth * ratio;
        float destinationHeight = videoHeight * ratio;

        int measuredWidth = MeasureSpec.makeMeasureSpec((int) destinationWidth, MeasureSpec.EXACTLY);
        int measuredHeight = MeasureSpec.makeMeasureSpec((int) destinationHeight, MeasureSpec.EXACTLY);
        // The content views get an exact width but only a maximum height, so they may end up
        // shorter than the fitted box.
        int virtualMeasuredHeight = MeasureSpec.makeMeasureSpec((int) destinationHeight, MeasureSpec.AT_MOST);

        // Landscape content on a wide screen: this view and its extra children fill the whole space.
        if (fullscreenOrientation == Configuration.ORIENTATION_LANDSCAPE && width >= height) {

            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

            int count = getChildCount();
            for (int k = 0; k < count; ++k) {
                View view = getChildAt(k);
                if (view != imageView && view != playerView) {
                    view.measure(MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY));
                }
            }

        } else {
            // Outside the wide fullscreen case, this view shrinks to the fitted box, and extra
            // children such as a controller are measured to the same box.
            setMeasuredDimension(measuredWidth, measuredHeight);

            int count = getChildCount();
            for (int k = 0; k < count; ++k) {
                View view = getChildAt(k);
                if (view != imageView && view != playerView) {
                    view.measure(measuredWidth, measuredHeight);
                }
            }

        }

        if (imageView != null) {
            imageView.measure(measuredWidth, virtualMeasuredHeight);
        }
        if (playerView != null) {
            playerView.measure(measuredWidth, virtualMeasuredHeight);
        }

        // Content and container share one size, so at 1x the whole picture is visible with nothing
        // to pan; panning only becomes possible once zoomed.
        zoomEngine.setContentSize(destinationWidth, destinationHeight);
        zoomEngine.setContainerSize(destinationWidth, destinationHeight);
    }

    /**
     * Returns null when not ready. It also returns null in image mode before the image view
     * exists, because the video branch is skipped in that mode.
     */
    public Bitmap getBitmap() {
        if (!isReady()) {
            return null;
        }

        if (mode == MODE_IMAGE) {
            if (imageView != null) {
                return imageView.getBitmap();
            }
        }

        if (mode != MODE_IMAGE) {
            if (playerView != null) {
                return playerView.getBitmap();
            }
        }

        return null;
    }

    public String getStreamURL()
    {
        return streamUrl;
    }

    public ZoomEngine getZoomEngine() {
        return zoomEngine;
    }

    public void addStreamListener(StreamListener listener) {
        streamListener.listeners.add(listener);
    }

    /**
     * Playback events after this are no longer forwarded, since the player callbacks skip a null
     * streamListener.
     */
    public void release() {
        if (player != null) {
            player.release();
        }
        if (imageView != null) {
            imageView.stop();
        }
        streamListener = null;
    }



    /**
     * Image mode with an image view reports whether that view is active. Otherwise the answer is
     * whether the player exists with playWhenReady set, which becomes true as soon as play() runs,
     * even while buffering.
     */
    public boolean isReady() {
        if (mode == MODE_IMAGE) {
            if (imageView != null) {
                return imageView.isActive();
            }
        }
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The zoom engine sees each gesture first; if it claims the gesture, the child views do
        // not receive it.
        return zoomEngine.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    
    /**
     * childState holds the base class's saved state, so the resolution is restored before
     * setStream runs. A saved null URL is reported through onPlaybackFailed() and loads nothing.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {

        if (state instanceof StreamViewSavedState) {
            StreamViewSavedState savedState = (StreamViewSavedState) state;
            super.onRestoreInstanceState(savedState.childState);

            if (savedState.url == null) {
                if (streamListener != null)
                {
                    streamListener.onPlaybackFailed();
                }
                return;
            }

            setStream(savedState.mode, savedState.url);
        } else {
            super.onRestoreInstanceState(state);
        }
        
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The parent's ResolutionSavedState travels inside childState, so the resolution is saved
        // alongside the URL and mode.
        return new StreamViewSavedState(super.onSaveInstanceState(), streamUrl, mode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the zoom engine does not consume the event, normal handling runs, which includes
        // the click listener set by setCustomController.
        return zoomEngine.onInterceptTouchEvent(ev) || super.onTouchEvent(ev);
    }

    @Override
    public void onUpdate(ZoomEngine engine, Matrix matrix) {
        // The matrix is copied into this view's own Matrix and flattened into matrixValues, which
        // applyMatrix then reads for each content view.
        transformMatrix.set(matrix);
        transformMatrix.getValues(matrixValues);

        applyMatrix(playerView);
        applyMatrix(imageView);
    }

    @Override
    public void onIdle(ZoomEngine engine)
    {

    }

    @Override
    public boolean isFullscreen() {
        // Compares the device's current orientation with the one derived from the content shape. A
        // 720x1280 video held in portrait counts as fullscreen.
        return getContext().getResources().getConfiguration().orientation == fullscreenOrientation;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * True while the device is held in landscape.
     */
    @Override
    public boolean isLandscape() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * In video mode this only clears playWhenReady, leaving the loaded media in place. In image
     * mode with no image view yet, nothing happens.
     */
    public void pause() {
        if (mode == MODE_IMAGE) {
            if (imageView != null) {
                imageView.pause();
                return;
            }
        }
        if (mode != MODE_IMAGE) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
    }


    /**
     * Does nothing when the same mode and URL are already ready. Otherwise it switches views,
     * keeps the other view inflated but hidden and detached (the player stopped), and loads
     * nothing when the URL is null.
     */
    public void setStream(int mode, String streamUrl) {
        // The early return also needs isReady(). So after pause(), calling again with the same
        // mode and URL reloads the stream instead of returning.
        if (this.mode == mode && this.streamUrl != null && this.streamUrl.equals(streamUrl) && isReady()) {
            return;
        }
        if (customController != null) {
            customController.hide();
        }
        this.streamUrl = streamUrl;
        this.mode = mode;
        // Reset so the next ready state calls onPlaybackReady() and reads the new resolution.
        playing = false;
        if (this.mode == MODE_IMAGE) {
            if (playerView != null) {
                playerView.setVisibility(View.GONE);
                // The player is detached from the hidden view before it is stopped, so the image
                // view alone shows content.
                playerView.setPlayer(null);
                playerView.destroyDrawingCache();
            }
            if (player != null) {
                player.stop();
            }
            if (imageView == null) {
                inflateImageView();
            }
            imageView.setVisibility(View.VISIBLE);
            if (streamUrl != null) {
                imageView.setImageStreamURL(streamUrl);
            }

        } else {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
                imageView.setImageBitmap(null);
                imageView.destroyDrawingCache();
            }
            if (playerView == null) {
                inflatePlayerView();
            }
            if (player == null) {
                initPlayer(getContext());
            }
            if (playerView != null && player != null) {
                playerView.setVisibility(View.VISIBLE);
                if (mediaSourceFactory != null && streamUrl != null) {
                    // Preparing does not start playback; play() still has to set playWhenReady.
                    player.prepare(mediaSourceFactory.createMediaSource(Uri.parse(streamUrl)));
                }
                playerView.setPlayer(player);
            }
        }
    }


    public void play() {
        if (mode == MODE_IMAGE) {
            if (imageView != null) {
                imageView.start();
                return;
            }
        }
        if (mode != MODE_IMAGE) {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * Registers this view as the controller's orientation host, which lets it query isFullscreen,
     * isLandscape and isPlaying. Any tap on this view then shows the controller. A null argument
     * throws at setOrientationHost.
     */
    public void setCustomController(ControllerBase customController)
    {
        this.customController = customController;
        customController.setOrientationHost(this);
        setOnClickListener(v -> {
            showCustomController(v);
        });
    }

    private void showCustomController(View v)
    {
        customController.bringToFront();
        customController.show();
    }

    /**
     * playing is cleared in every mode, so the next ready state reports onPlaybackReady again and
     * reads the resolution afresh.
     */
    public void stop() {
        if (mode == MODE_IMAGE && imageView != null) {
            imageView.reset();
        } else if (mode != MODE_IMAGE) {
            if (player != null) {
                player.stop();
            }
        }
        playing = false;
    }


    /**
     * Passes EMPTY_STATE to AbsSavedState and keeps the parent's state in childState as a nested
     * parcelable instead. Parcel order is the AbsSavedState fields, then childState, url and mode,
     * and the readers must follow it.
     */
    public static class StreamViewSavedState extends AbsSavedState {
        public String url;
        public int mode;
        public Parcelable childState;

        public static final Parcelable.Creator<StreamViewSavedState> CREATOR = new ClassLoaderCreator<StreamViewSavedState>() {
            @Override
            public StreamViewSavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new StreamViewSavedState(in, loader);
            }

            @Override
            public StreamViewSavedState createFromParcel(Parcel in) {
                return new StreamViewSavedState(in);
            }

            @Override
            public StreamViewSavedState[] newArray(int size) {
                return new StreamViewSavedState[size];
            }
        };


        public StreamViewSavedState(Parcelable superState, String url, int mode) {
            super(EMPTY_STATE);
            this.url = url;
            this.mode = mode;
            this.childState = superState;
        }

        public StreamViewSavedState(Parcel in) {
            super(in);

            // Without a supplied loader, BaseStreamView's class loader is used, which can load the
            // nested ResolutionSavedState.
            this.childState = in.readParcelable(BaseStreamView.class.getClassLoader());
            this.url = in.readString();
            this.mode = in.readInt();
        }

        public StreamViewSavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            this.childState = in.readParcelable(loader);
            this.url = in.readString();
            this.mode = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(childState, flags);
            out.writeString(url);
            out.writeInt(mode);
        }
    }
}
