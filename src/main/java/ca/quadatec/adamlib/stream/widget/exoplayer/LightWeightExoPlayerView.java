/*
 * A TextureView that renders an ExoPlayer's video and measures itself to the video's aspect ratio.
 * setPlayer moves this surface and its PlayerListener from the old player to the new one and
 * clears the stored video size. The listener's onVideoSizeChanged then stores the new width and
 * height and requests layout, and onMeasure fits those dimensions into the parent's measure specs.
 * In the layout editor no listener is created and a solid color is shown instead.
 */
package ca.quadatec.adamlib.stream.widget.exoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;

public final class LightWeightExoPlayerView extends TextureView
{
    public ExoPlayer       player;
    /**
     * Zero means no size is known yet, and onMeasure then falls back to the parent's default
     * sizing.
     */
    public int videoWidth   = 0;
    public int videoHeight = 0;
    public final PlayerListener listener;

    public LightWeightExoPlayerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LightWeightExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        if (isInEditMode())
        {
            listener = null;
            this.setBackgroundColor(Color.rgb(0xFF, 0x40, 0x81));
        } else
        {
            listener = new PlayerListener();
        }
    }

    public ExoPlayer getPlayer()
    {
        return player;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // With no video size, getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0
        // for UNSPECIFIED.
        int screenWidth = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int horizScreenHeight = View.getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0)
        {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            screenWidth = widthSpecSize;
            horizScreenHeight = heightSpecSize;
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY)
            {
                // Cross-multiplying compares the aspect ratios without division. Video 1080x1920
                // in a 1000x1000 box gives 1,080,000 < 1,920,000, so the video is narrower and the
                // width becomes 1080*1000/1920 = 562.
                if ((videoWidth * heightSpecSize) < (widthSpecSize * videoHeight))
                {
                    screenWidth = (videoWidth * horizScreenHeight) / videoHeight;
                } else
                {
                    //when width is larger
                    if ((videoWidth * heightSpecSize) > (widthSpecSize * videoHeight))
                    {
                        // Video 1920x1080 in a 1000x1000 box gives 1,920,000 > 1,080,000, so the
                        // height becomes 1080*1000/1920 = 562. Equal ratios keep the full box.
                        horizScreenHeight = (videoHeight * screenWidth) / videoWidth;
                    }
                }
            } else
            {
                // With one side fixed, the other side follows the video ratio and is then cut down
                // to an AT_MOST limit if it exceeds it.
                if (widthSpecMode == MeasureSpec.EXACTLY)
                {
                    // only set width
                    horizScreenHeight = (videoHeight * widthSpecSize) / videoWidth;
                    if (heightSpecMode == MeasureSpec.AT_MOST && horizScreenHeight > heightSpecSize)
                    {
                        horizScreenHeight = heightSpecSize;
                    }
                } else if (heightSpecMode == MeasureSpec.EXACTLY)
                {
                    // set only height
                    screenWidth = (videoWidth * heightSpecSize) / videoHeight;
                    if (widthSpecMode == MeasureSpec.AT_MOST && screenWidth > widthSpecSize)
                    {
                        screenWidth = widthSpecSize;
                    }
                } else
                {
                    // Starts from the natural video size and shrinks it to fit. Video 1920x1080
                    // under AT_MOST 800x600 becomes 1066x600 after the height check and 800x450
                    // after the width check.
                    screenWidth = videoWidth;
                    horizScreenHeight = videoHeight;

                    if (heightSpecMode == MeasureSpec.AT_MOST && horizScreenHeight > heightSpecSize)
                    {
                        horizScreenHeight = heightSpecSize;
                        screenWidth = (horizScreenHeight * videoWidth) / videoHeight;
                    }

                    if (widthSpecMode == MeasureSpec.AT_MOST && screenWidth > widthSpecSize)
                    {
                        screenWidth = widthSpecSize;
                        horizScreenHeight = (screenWidth * videoHeight) / videoWidth;
                    }
                }
            }
        }
        setMeasuredDimension(screenWidth, horizScreenHeight);
    }

    /**
     * Sets the player to use.
     *
     * @param player The player to use.
     */
    public void setPlayer(ExoPlayer player)
    {
        // Setting the same player again does nothing, so the listener is not added twice.
        if (this.player == player)
        {
            return;
        }
        // The old size is cleared so measurement ignores the previous video until the new player
        // reports a size.
        videoWidth = 0;
        videoHeight = 0;

        Player oldPlayer = this.player;
        if (oldPlayer != null)
        {
            oldPlayer.removeListener(listener);
            // Detaches this view from the old player; this.player still refers to oldPlayer at
            // this point.
            this.player.clearVideoTextureView(this);
        }
        this.player = player;
        if (player != null)
        {
            player.setVideoTextureView(this);
            player.addListener(listener);
        }
    }

    /**
     * Only onVideoSizeChanged does any work; every other callback here is empty.
     */
    public final class PlayerListener implements Player.Listener
    {
        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(PlaybackException playbackException) {

        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            // The size is taken only when a format is present; otherwise the old values stay. The
            // layout it asks for measures the view again with the new size.
            if (player != null && player.getVideoFormat() != null)
            {
                // The dimensions come from the player's current video format, and the VideoSize
                // argument is not read.
                videoWidth = player.getVideoFormat().width;
                videoHeight = player.getVideoFormat().height;
                requestLayout();
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {

        }
    }
}
