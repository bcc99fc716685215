/*
 * Plays one VoD video fullscreen in an ExoPlayer, taking a VideoInfo model from the launch intent
 * or from saved state. startPlayback turns the model's image type and after-code into a URL
 * through DaycareApi.ImageUrlBuilder, then wraps that URL in a media source from
 * StreamMediaSourceFactory. stopPlayback saves position, item index and play-when-ready into
 * fields, releases the player and builds a new one. The next startPlayback reads those fields back
 * to resume. onSaveInstanceState writes the same fields and the model under the keys that
 * loadInstanceState reads.
 */
package com.talrovik.presentation.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import ca.quadatec.adamlib.stream.widget.exoplayer.ZoomStyledPlayerView;

import com.talrovik.R;

import java.util.Objects;

import unnamed.ActivityVodBinding;
import unnamed.BaseActivity;
import unnamed.DaycareApi;
import unnamed.StreamMediaSourceFactory;
import unnamed.VideoInfo;
import unnamed.VoDInfoSheet;

/**
 * Fullscreen Activity that allows to view VoD videos.
 */
public final class VoDActivity extends BaseActivity {


    public ActivityVodBinding binding;

    public ZoomStyledPlayerView playerView;

    public StreamMediaSourceFactory mediaSourceFactory;
    public ExoPlayer player;

    /**
     * These defaults make a first launch play at once from the start of the first item.
     * loadInstanceState and stopPlayback overwrite them.
     */
    public boolean autoplay = true;
    public long playbackPosition;
    public int currentWindowIndex;

    public VideoInfo streamModel;

    // keys for persisting data
    public final String autoplayKey = "autoplay";
    public final String currentWindowIndexKey = "current_window_index";
    public final String playbackPositionKey = "playback_position";

    /**
     * Reads from either the launch extras or a saved bundle. Missing keys fall back to position 0,
     * index 0 and autoplay on. Returns false for a null bundle or when no model is stored.
     */
    @Override
    public boolean loadInstanceState(Bundle extras) {
        if (extras == null)
            return false;
        streamModel = extras.getParcelable("mVoDStreamVideoModel");
        playbackPosition = extras.getLong(playbackPositionKey, 0);
        currentWindowIndex = extras.getInt(currentWindowIndexKey, 0);
        autoplay = extras.getBoolean(autoplayKey, true);

        return streamModel != null;
    }

    /**
     * Both transition finishes call finish() directly, so the activity closes without running an
     * exit transition.
     */
    @Override
    public void finishAfterTransition() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the video out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        binding = ActivityVodBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Seek buttons jump 10000 ms: from 45 s, back goes to 35 s and forward goes to 55 s.
        player = new ExoPlayer.Builder(this)
                .setSeekBackIncrementMs(10000)
                .setSeekForwardIncrementMs(10000)
                .build();

        playerView = binding.actVodPlayerView;
        // link overlay button
        ImageButton overlayButton = playerView.findViewById(R.id.exo_overlay_btn);
        if (overlayButton != null) overlayButton.setOnClickListener(this::onOverlayButtonClick);
        ImageButton backButton = playerView.findViewById(R.id.exo_back);
        if (backButton != null) backButton.setOnClickListener(this::onBackButtonClick);
        // Saved state takes priority over the intent, so a recreated activity resumes at the
        // recorded position instead of restarting. With neither source, there is nothing to play
        // and creation throws.
        if(savedInstanceState != null)
            loadInstanceState(savedInstanceState); // restore the state
        else {
            if (getIntent().getExtras() != null) {
                loadInstanceState(getIntent().getExtras());
            } else {
                throw new RuntimeException("No state to load!");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopPlayback leaves a new, unused player behind for the next start.
        player.release();
        System.gc();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Up to API 23, playback follows pause and resume. Above it, playback follows start and
        // stop in onStart and onStop.
        if (Build.VERSION.SDK_INT <= 23)
            stopPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // on newer versions playback is only started here when the player is idle (state 1)
        if (Build.VERSION.SDK_INT <= 23 || player.getPlaybackState() == Player.STATE_IDLE) {
            startPlayback();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mVoDStreamVideoModel", streamModel);
        outState.putLong(playbackPositionKey, playbackPosition);
        outState.putInt(currentWindowIndexKey, currentWindowIndex);
        outState.putBoolean(autoplayKey, autoplay);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT > 23) {
            startPlayback();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT > 23) {
            stopPlayback();
        }
    }

    /**
     * A new media source is made on every start because the player it feeds may be the fresh one
     * left by stopPlayback. A null model gives a null title and null URL parts.
     */
    public final void startPlayback() {
        mediaSourceFactory = new StreamMediaSourceFactory(this);

        TextView titleView = playerView.findViewById(R.id.exo_title);
        if (titleView != null) titleView.setText(streamModel != null ? streamModel.getTitle() : null);


        String imageType = null;
        if (streamModel != null) {
            imageType = streamModel.getImageType();
        }

        String afterCode = null;
        if (streamModel != null) {
            afterCode = streamModel.getAfterCode();
        }
        String url = DaycareApi.ImageUrlBuilder.buildUrl(
                imageType,
                afterCode
        );

        // requireNonNull throws here if the factory returns no source for the URL.
        player.setMediaSource(Objects.requireNonNull(mediaSourceFactory.createMediaSource(Uri.parse(url))));
        playerView.setPlayer(player);
        player.setPlayWhenReady(autoplay);
        // Seeking before prepare makes loading begin at the saved spot: index 0 with 30000 ms
        // resumes the first item at 30 s.
        player.seekTo(currentWindowIndex, playbackPosition);
        player.prepare();


        // set to full screen manually
        setFullScreen(true);
    }


    @Override
    public void supportFinishAfterTransition() {
        super.finish();
    }

    /**
     * These three values must be read before release, because onSaveInstanceState and the next
     * startPlayback rely on the fields.
     */
    public final void stopPlayback() {
        playbackPosition = player.getCurrentPosition();
        currentWindowIndex = player.getCurrentMediaItemIndex();
        autoplay = player.getPlayWhenReady();
        player.release();
        // A released player cannot play again, so the next startPlayback gets a new one.
        player = newPlayer();

        // leave full screen
        setFullScreen(false);
    }

    private ExoPlayer newPlayer() {
        return new ExoPlayer.Builder(this)
                .setSeekBackIncrementMs(10000)
                .setSeekForwardIncrementMs(10000)
                .build();
    }

    private void onOverlayButtonClick(View v) {
        // start dialog to show infos and source selection
        VoDInfoSheet dialog = VoDInfoSheet.Companion.newInstance(streamModel);
        dialog.show(getSupportFragmentManager(), "VoDInfoSheet");
    }

    private void onBackButtonClick(@SuppressWarnings("unused") View v) {
        finish();
    }

    /**
     * Companion object that helps to keep track of all objects that are needed to create an intent
     * to start this activity.
     */
    public final static class Companion {
        public Companion() {}

        /**
         * Gets an intent that will be used to start this activity.
         *
         * @param context The context to use.
         * @param stripStreamVideoModel The stream video model to display.
         * @return The intent to start this activity.
         */
        public Intent createIntent(Context context, VideoInfo stripStreamVideoModel ) {
            // The extra key must stay identical to the one read in loadInstanceState.
            return new Intent(context, VoDActivity.class)
                    .putExtra("mVoDStreamVideoModel", stripStreamVideoModel);
        }
    }

    /**
     * One shared Companion instance lets the static createIntent below delegate to it.
     */
    public final static Companion companion = new Companion();

    public static Intent createIntent(Context context, VideoInfo stripStreamVideoModel) {
        return companion.createIntent(context, stripStreamVideoModel);
    }
}
