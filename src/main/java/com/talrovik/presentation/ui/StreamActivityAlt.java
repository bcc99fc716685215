/*
 * Plays a camera's live stream in a media3 player next to a camera list, and handles fullscreen,
 * screen orientation and a periodic keep-alive. onCreate builds the player and views, creates the
 * presenter, then restores saved state or selects the camera passed in the intent. A selection
 * goes through onCameraSelected and playCamera to the presenter, which answers with
 * onStreamUrlReady (builds and prepares a media source) or onStreamError. PlayerEventListener
 * grows the player area once playback really starts, and stops on end or error. The shared flags
 * streamStarted and isFullscreen, and the player itself, are read and rewritten by the lifecycle
 * methods, the presenter callbacks and the keep-alive thread's UI-thread check.
 */
package com.talrovik.presentation.ui;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import ca.quadatec.adamlib.stream.widget.exoplayer.ZoomStyledPlayerView;
import ca.quadatec.adamlib.widget.MaxHeightFrameLayout;

import com.talrovik.R;
import com.talrovik.presentation.ui.cameras.CamerasFragment;
import com.talrovik.presentation.ui.views.LoadingView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import unnamed.ActivityStreamBinding;
import unnamed.AppContainer;
import unnamed.BaseActivity;
import unnamed.CameraModel;
import unnamed.DaycareApi;
import unnamed.DaycareService;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ErrorCode;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcherKt;
import unnamed.RepeatingTask;
import unnamed.ResourceArrays;
import unnamed.RotationLocker;
import unnamed.AuthHandler;
import unnamed.StreamMediaSourceFactory;
import unnamed.StreamPresenter;
import kotlin.Unit;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.common.text.CueGroup;
import androidx.core.content.ContextCompat;
import androidx.media3.exoplayer.SimpleExoPlayer;

/**
 * The presenter drives this activity through onStreamUrlReady, onStreamError,
 * onCameraAccessExpired and onUnauthorized, and the camera list drives it through
 * onCameraSelected.
 */
public final class StreamActivityAlt
  extends BaseActivity
  implements StreamPresenter.ViewCallback, CamerasFragment.OnFragmentInteractionListener, DialogInterface.OnDismissListener
{
  public static final StreamActivityAlt.Companion Companion = new StreamActivityAlt.Companion(null);
  public static final int DEFAULT_LIMIT = 10;
  /**
   * The pattern is an abbreviated month, a two-digit day, a comma with no space, a four-digit year
   * and 24-hour hours and minutes.
   */
  public static SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy HH:mm", Locale.CANADA);
  public CamerasFragment camerasFragment;
  public MaxHeightFrameLayout contentFrameLayout;
  public Drawable exitFullscreenIcon;
  public ImageButton fullScreenButton;
  public Drawable fullscreenIcon;
  /**
   * Created on the first onResume, started on every onResume and stopped in onDestroy. It is null
   * before the first resume.
   */
  public RepeatingTask keepAliveScheduler;
  public LoadingView loadingView;
  public ActivityStreamBinding binding;
  /**
   * Written by setFullscreen and onConfigurationChanged. The back handler and toggleFullscreen
   * read it to decide what to do next.
   */
  public boolean isFullscreen;
  public StreamMediaSourceFactory mediaSourceFactory;
  public RotationLocker orientationUnlocker;
  /**
   * One listener instance is reused. onCreate attaches it to the first player, and releasePlayer
   * attaches it to every replacement, so callbacks keep reaching this activity after a stop and
   * start.
   */
  public final StreamActivityAlt.PlayerEventListener playerListener;
  public StreamPresenter streamPresenter;
  public ZoomStyledPlayerView streamView;
  /**
   * Set only in onStreamUrlReady. It is cleared by stopPlayback and releasePlayer. onStart and
   * onCameraSelected ask the presenter for a stream again only while it is false.
   */
  public boolean streamStarted;
  public TextView textView;
  public Toolbar toolbar;

  /**
   * Built in onCreate and replaced with a fresh instance in releasePlayer, so after each onStop
   * this field points to a player that has no media yet.
   */
  public SimpleExoPlayer player;

  /**
   * The listener is built here so it already exists when onCreate attaches it to the first player.
   */
  public StreamActivityAlt()
  {
    playerListener = new PlayerEventListener();
  }

  /**
   * Click handler for the overlay's back button. Unlike the system back handler, it finishes at
   * once even in fullscreen.
   */
  public static final void onBackClicked(StreamActivityAlt activity, View view)
  {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    activity.finish();
  }

  /**
   * Passes animate true, so the orientation requests in setFullscreen take effect when the button
   * is tapped.
   */
  public static final void onFullscreenClicked(StreamActivityAlt activity, View view)
  {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    activity.toggleFullscreen(true);
  }

  /**
   * Runs on the UI thread, posted by onCameraAccessExpired. stopPlayback comes before the fragment
   * calls, so the player is stopped and the layout reset before the camera list drops its
   * presenter and is given -1 as its camera id.
   */
  public static final void onCameraExpiredOnUi(StreamActivityAlt activity, CameraModel cameraModel)
  {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    Intrinsics.checkNotNullParameter(cameraModel, "$cameraModel");
    activity.showSnackbar("Access to " + cameraModel.getName() + " expired!");
    activity.stopPlayback();
    activity.getCamerasFragment().releasePresenter();
    activity.getCamerasFragment().setCameraId(-1);
  }

  /**
   * Bit 0x2 of mask marks animate as not given, so it falls back to false. onConfigurationChanged
   * passes mask 2 and so never animates. The marker argument is ignored.
   */
  public static /* synthetic */ void setFullscreen$default(StreamActivityAlt activity, boolean fullscreen, boolean animate, int mask, Object marker)
  {
    if ((mask & 0x2) != 0) {
      animate = false;
    }

    activity.setFullscreen(fullscreen, animate);
  }

  /**
   * This and the next three static accessors let the inner listener, keep-alive and back-press
   * classes reach private state through the outer instance.
   */
  public static final boolean isFullscreenActive(StreamActivityAlt activity)
  {
    return activity.isFullscreen;
  }

  public static final SimpleExoPlayer getPlayerOf(StreamActivityAlt activity)
  {
    return activity.player;
  }

  public static final StreamPresenter getPresenterOf(StreamActivityAlt activity)
  {
    return activity.streamPresenter;
  }

  /**
   * Called by the listener when the player reaches STATE_ENDED. The stream is then treated like a
   * stop: loading layout and fullscreen exited.
   */
  public static final void onPlaybackEnded(StreamActivityAlt activity)
  {
    activity.stopPlayback();
  }

  /**
   * Each such getter returns its field or, while the field is still null, throws an
   * uninitialized-property exception. The return after the throw is never reached. The getters
   * below follow the same rule.
   */
  public final RotationLocker getOrientationUnlocker()
  {
    RotationLocker locker = orientationUnlocker;

    if (locker != null) {
      return locker;
    }
    Intrinsics.throwUninitializedPropertyAccessException("mOrientationUnlocker");
    return null;
  }

  public final ZoomStyledPlayerView getStreamView()
  {
    ZoomStyledPlayerView view = streamView;

    if (view != null) {
      return view;
    }
    Intrinsics.throwUninitializedPropertyAccessException("mStreamView");
    return null;
  }

  public final TextView getTextView()
  {
    TextView view = textView;

    if (view != null) {
      return view;
    }
    Intrinsics.throwUninitializedPropertyAccessException("mTextView");
    return null;
  }

  public final Toolbar getToolbar()
  {
    Toolbar bar = toolbar;

    if (bar != null) {
      return bar;
    }
    Intrinsics.throwUninitializedPropertyAccessException("mToolbar");
    return null;
  }

  /**
   * Runs on every onStart and, if no factory exists yet, from onStreamUrlReady. It makes a new
   * media source factory each time and binds whatever player is current to the view, which matters
   * after releasePlayer has swapped in a new one. playWhenReady true makes prepare() start
   * playback as soon as enough is buffered.
   */
  public final void initPlayer()
  {
    this.mediaSourceFactory = new StreamMediaSourceFactory(this);
    ZoomStyledPlayerView view = getStreamView();
    SimpleExoPlayer exoPlayer = player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      exoPlayer = null;
    }
    view.setPlayer(exoPlayer);
    exoPlayer.setPlayWhenReady(true);
  }

  /**
   * Called from onStop. The new player gets the same listener, so later isPlaying, end and error
   * events still reach this activity.
   */
  public final void releasePlayer() {
    SimpleExoPlayer exoPlayer = player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      exoPlayer = null;
    }
    exoPlayer.release();
    // A released player cannot play again, so onStart binds a new one and, the stream no longer
    // started, plays the camera on it again.
    streamStarted = false;
    player = new SimpleExoPlayer.Builder(this).build();
    player.addListener(playerListener);
  }

  /**
   * Always stops the current playback first, which also resets the loading layout and leaves
   * fullscreen. A null camera only does that. Otherwise the presenter (which must not be null) is
   * asked for the stream, and a select_content event is logged with the camera id as a string and
   * content type Camera.
   */
  public final void playCamera(CameraModel cameraModel, boolean autoPlay) {
    stopPlayback();
    if (cameraModel != null) {
      StreamPresenter presenter = streamPresenter;
      Intrinsics.checkNotNull(presenter);
      presenter.startStream(cameraModel, autoPlay);
      Bundle bundle = new Bundle();
      bundle.putString("item_id", String.valueOf(cameraModel.getId()));
      bundle.putString("content_type", "Camera");
      analytics.logEvent("select_content", bundle);
    }
  }

  public final void setFullscreenLayout(int visibility) {
    // The height cap is on only when the layout is visible. Any other value turns the cap off.
    getContentFrameLayout().setMaxHeightEnabled(visibility == View.VISIBLE);
    getTextView().setVisibility(visibility);
  }

  /**
   * isFullscreen is written before any view work, so code that reads the flag while this runs sees
   * the new state. Example with animate true and a playing 1920x1080 video: 1920 >= 1080, so
   * landscape is requested. A 720x1280 video would request portrait.
   */
  public final void setFullscreen(boolean fullscreen, boolean animate) {
    isFullscreen = fullscreen;
    if (fullscreen) {
      getFullScreenButton().setImageDrawable(exitFullscreenIcon);
      // This removes the max-height cap on the content frame and hides the text
      // view, so the player can take the whole screen.
      setFullscreenLayout(View.GONE);
      ResourceArrays.hideSystemUi(this);
      setFullScreen(true);
      if (animate) {
        SimpleExoPlayer exoPlayer = player;
        if (exoPlayer == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
          exoPlayer = null;
        }
        if (exoPlayer.isPlaying()) {
          int width = exoPlayer.getVideoSize().width;
          // An orientation is requested only when the player reports isPlaying() true. It is picked from
          // the video size with the same width >= height rule as onConfigurationChanged.
          ResourceArrays.setOrientation(this, width >= exoPlayer.getVideoSize().height ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
        }
      }
    } else {
      getFullScreenButton().setImageDrawable(fullscreenIcon);
      setFullscreenLayout(View.VISIBLE);
      ResourceArrays.showSystemUi(this);
      setFullScreen(false);
      if (animate) {
        // Leaving fullscreen with animation always forces portrait first. If isPlaying() is still true,
        // the rotation lock is released after 3000 ms. Otherwise any pending release is cancelled.
        ResourceArrays.setOrientation(this, Configuration.ORIENTATION_PORTRAIT);
        SimpleExoPlayer exoPlayer = player;
        if (exoPlayer == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
        }
        if (exoPlayer.isPlaying()) {
          getOrientationUnlocker().scheduleRotationDelayed(3000L);
        } else {
          getOrientationUnlocker().cancelRotation();
        }
      }
    }
  }

  /**
   * Each setter below rejects null through checkNotNullParameter, which throws, so the getters'
   * uninitialized check can only fire before the first set.
   */
  public final void setCamerasFragment(CamerasFragment camerasFragment)
  {
    Intrinsics.checkNotNullParameter(camerasFragment, "<set-?>");
    this.camerasFragment = camerasFragment;
  }

  public final void setContentFrameLayout(MaxHeightFrameLayout maxHeightFrameLayout)
  {
    Intrinsics.checkNotNullParameter(maxHeightFrameLayout, "<set-?>");
    contentFrameLayout = maxHeightFrameLayout;
  }

  public final void setFullScreenButton(ImageButton imageButton)
  {
    Intrinsics.checkNotNullParameter(imageButton, "<set-?>");
    fullScreenButton = imageButton;
  }

  public final void setLoadingView(LoadingView loadingView)
  {
    Intrinsics.checkNotNullParameter(loadingView, "<set-?>");
    this.loadingView = loadingView;
  }

  public final void setOrientationUnlocker(RotationLocker rotationLocker)
  {
    Intrinsics.checkNotNullParameter(rotationLocker, "<set-?>");
    orientationUnlocker = rotationLocker;
  }

  public final void setStreamView(ZoomStyledPlayerView zoomStyledPlayerView)
  {
    Intrinsics.checkNotNullParameter(zoomStyledPlayerView, "<set-?>");
    streamView = zoomStyledPlayerView;
  }

  public final void setTextView(TextView textView)
  {
    Intrinsics.checkNotNullParameter(textView, "<set-?>");
    this.textView = textView;
  }

  public final void setToolbar(Toolbar toolbar)
  {
    Intrinsics.checkNotNullParameter(toolbar, "<set-?>");
    this.toolbar = toolbar;
  }

  @Override
  public void onCameraAccessExpired(CameraModel cameraModel)
  {
    Intrinsics.checkNotNullParameter(cameraModel, "cameraModel");
    StreamActivityAlt activity = this;
    runOnUiThread(() -> StreamActivityAlt.onCameraExpiredOnUi(activity, cameraModel));
  }

  /**
   * Called from stopPlayback, so every stop puts the screen back into portrait with the toolbar
   * shown and the frame capped at the smaller loading height.
   */
  public final void showLoadingState() {
    ResourceArrays.setOrientation(this, Configuration.ORIENTATION_PORTRAIT);
    getLoadingView().resetLoading();
    getToolbar().setVisibility(View.VISIBLE);
    // The loading height is 0.381966 of the screen. The playing state in onIsPlayingChanged uses 0.763932, which
    // is exactly twice that.
    getContentFrameLayout().setMaxHeightPercent(0.381966f);
  }

  public final void stopPlayback() {
    // The flag is cleared even when the player reports isPlaying() false, so onStart and onCameraSelected
    // treat the stream as not started.
    streamStarted = false;
    SimpleExoPlayer exoPlayer = player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      exoPlayer = null;
    }
    if (exoPlayer.isPlaying()) {
      exoPlayer.stop();
    }
    showLoadingState();
    exitFullscreen(true);
  }

  @Override
  public boolean loadInstanceState(Bundle bundle) {
    boolean retVal = false;
    if (bundle != null) {
      StreamPresenter presenter = streamPresenter;
      Intrinsics.checkNotNull(presenter);
      retVal = presenter.restoreState(bundle.getBundle("mStreamPresenter"));
    }
    return retVal;
  }

  /**
   * Flips the current flag. For example, in fullscreen this calls setFullscreen(false, animate).
   */
  public final void toggleFullscreen(boolean animate) {
    setFullscreen(!isFullscreen, animate);
  }

  @Override
  public void setActionBarTitleRes(int titleRes) {
    setActionBarTitle(getResources().getString(titleRes));
  }

  @Override
  public void setActionBarTitle(String title) {
    super.setActionBarTitle(title);
    TextView textView = (TextView)getStreamView().findViewById(R.id.exo_title);
    if (textView != null) {
      textView.setText(title);
    }
  }

  @Override
  public void onStreamError(CameraModel cameraModel, boolean highQuality, ErrorCode code) {
    Intrinsics.checkNotNullParameter(cameraModel, "cameraModel");
    Intrinsics.checkNotNullParameter(code, "code");
    stopPlayback();
    if (!(code == ErrorCode.UNDEF || code == ErrorCode.JSON_ERROR)) {
      showSnackbar(getString(code.getMessageRes()));
    }
    else {
      showSnackbar(getString(R.string.error_camera_unavailable));
    }
  }

  @Override
  public void finishAfterTransition() {
    super.finish();
  }

  @Override
  public void onStreamUrlReady(int mode, String streamURL) {
    Intrinsics.checkNotNullParameter(streamURL, "streamURL");
    // The previous stream is stopped before the new one is prepared.
    stopPlayback();
    // Must come after stopPlayback, which clears the flag. Reversing the two would leave the
    // stream marked as not started, and onStart would ask for it again.
    streamStarted = true;
    StreamPresenter presenter = streamPresenter;
    setActionBarTitle(presenter != null ? presenter.getCameraName() : null);
    // The factory is still null when the URL arrives before the first onStart, for example from
    // the camera selected in onCreate. initPlayer then creates it and binds the player.
    if (mediaSourceFactory == null) {
      initPlayer();
    }
    SimpleExoPlayer exoPlayer = player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      exoPlayer = null;
    }
    StreamMediaSourceFactory factory = mediaSourceFactory;
    Intrinsics.checkNotNull(factory);
    MediaSource source = factory.createMediaSource(Uri.parse(streamURL));
    Intrinsics.checkNotNull(source);
    exoPlayer.setMediaSource(source);
    // playWhenReady was set true by initPlayer, so playback starts once prepared. The listener's
    // onIsPlayingChanged(true) then hides the progress shown below.
    exoPlayer.prepare();
    try {
      getStreamView().setVisibility(View.VISIBLE);
      getStreamView().requestFocus();
      setProgressVisible(true);
    }
    catch (Exception exception) {
      // If showing or focusing the view throws, the progress is hidden so the spinner does not
      // stay up. The player has already been prepared at this point.
      setProgressVisible(false);
    }
  }

  @Override
  public FragmentManager getSupportFragmentManager() {
    FragmentManager supportFragmentManager = super.getSupportFragmentManager();
    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "super.getSupportFragmentManager()");
    return supportFragmentManager;
  }

  public final LoadingView getLoadingView() {
    LoadingView loading = loadingView;
    if (loading != null) return loading;

    Intrinsics.throwUninitializedPropertyAccessException("mLoadingView");
    return null;
  }

  @Override
  public void showLoading(boolean loading) {
    setProgressVisible(loading);
  }

  @Override
  public void setProgressVisible(boolean visible) {
    if (visible) {
      ResourceArrays.setOrientation(this, Configuration.ORIENTATION_PORTRAIT);
    }
    getLoadingView().showProgress(visible);
    if (visible) {
      getToolbar().setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onUnauthorized() {
    AuthHandler.handleUnauthorized(this);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfiguration) {
    Intrinsics.checkNotNullParameter(newConfiguration, "newConfiguration");
    super.onConfigurationChanged(newConfiguration);
    int orientation = newConfiguration.orientation;
    SimpleExoPlayer exoPlayer = player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      exoPlayer = null;
    }
    boolean isPlaying = exoPlayer.isPlaying();
    if (isPlaying) {
      int width = exoPlayer.getVideoSize().width;
      if (orientation == (width >= exoPlayer.getVideoSize().height ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
        isFullscreen = true;
        getFullScreenButton().setImageDrawable(exitFullscreenIcon);
      }
      else if (!isFullscreen) {
        isFullscreen = false;
        getFullScreenButton().setImageDrawable(fullscreenIcon);

      }
    }
    setFullscreen$default(this, newConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE, false, 2, null);
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);


    // FLAG_SECURE makes the window content secure, which blocks screenshots and showing it on
    // non-secure displays.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    ActivityStreamBinding inflated = ActivityStreamBinding.inflate(getLayoutInflater());
    Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
    binding = inflated;
    setContentView(inflated.getRoot());
    SimpleExoPlayer build = new SimpleExoPlayer.Builder(this).build();
    Intrinsics.checkNotNullExpressionValue(build, "Builder(this).build()");
    player = build;
    setContentFrameLayout(inflated.actStreamFramelayoutContent);
    Toolbar toolbar = inflated.actStreamToolbar;
    Intrinsics.checkNotNullExpressionValue(toolbar, "binding.actStreamToolbar");
    setToolbar(toolbar);
    setStreamView(inflated.actStreamPlayerView);
    LoadingView loadingView = inflated.actStreamLoadingview;
    Intrinsics.checkNotNullExpressionValue(loadingView, "binding.actStreamLoadingview");
    setLoadingView(loadingView);
    TextView textView = inflated.actStreamTextview;
    Intrinsics.checkNotNullExpressionValue(textView, "binding.actStreamTextview");
    setTextView(textView);
    setupToolbar(getToolbar()).setDisplayShowTitleEnabled(false);
    OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
    Intrinsics.checkNotNullExpressionValue(dispatcher, "onBackPressedDispatcher");
    // enabled is true (the Kotlin call's default), so the back handler is active
    // as soon as it is added.
    OnBackPressedDispatcherKt.addCallback(dispatcher, this, true, new BackPressCallback());
    fullscreenIcon = ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_white_24dp);
    exitFullscreenIcon = ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit_white_24dp);
    View view = getStreamView();
    // The overlay button is hidden, and the back and fullscreen buttons are wired only if the
    // player layout has them. exo_fullscreen is required, since a missing view fails the non-null
    // check.
    View button = view.findViewById(R.id.exo_overlay_btn);
    if (button != null) {
      button.setVisibility(View.GONE);
    }
    button = view.findViewById(R.id.exo_back);
    if (button != null) {
      final StreamActivityAlt activity = this;
      button.setOnClickListener(clicked -> onBackClicked(activity, clicked));
    }
    View fullscreenView = view.findViewById(R.id.exo_fullscreen);
    Intrinsics.checkNotNullExpressionValue(fullscreenView, "this.findViewById(R.id.exo_fullscreen)");
    setFullScreenButton((ImageButton)fullscreenView);
    getFullScreenButton().setVisibility(View.VISIBLE);
    StreamActivityAlt activity = this;
    getFullScreenButton().setOnClickListener(clicked -> onFullscreenClicked(activity, clicked));
    SimpleExoPlayer exoPlayer = player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      exoPlayer = null;
    }
    exoPlayer.addListener(playerListener);
    // An existing fragment in the list container, for example one the fragment manager recreated,
    // is reused. Otherwise the default one is created.
    CamerasFragment cf = (CamerasFragment)getSupportFragmentManager().findFragmentById(R.id.act_stream_framelayout_cameralist_container);
    if (cf == null) {
      cf = CamerasFragment.createDefault();
      Intrinsics.checkNotNullExpressionValue(cf, "newInstance()");
    }
    setCamerasFragment(cf);
    setOrientationUnlocker(new RotationLocker(this, getStreamView()));
    AppContainer.getInstance(this).setEnabled(false);
    // The presenter must exist before loadInstanceState runs, because that method null-checks it and
    // would throw otherwise.
    streamPresenter = new StreamPresenter(this, DaycareService.getInstance(this), DaycareApi.getInstance(getCoreApplication()));
    // Evaluation stops at the first restore that succeeds. The intent extras are tried only when
    // the saved bundle is null or not restored. Only when both fail is the screen forced to
    // portrait and the intent's camera selected.
    if (!(loadInstanceState(bundle) || loadInstanceState(getIntent().getExtras()))) {
      ResourceArrays.setOrientation(this, Configuration.ORIENTATION_PORTRAIT);
      if (getIntent().hasExtra("mCameraModel")) {
        Object extra = getIntent().getParcelableExtra("mCameraModel");
        Intrinsics.checkNotNull(extra);
        onCameraSelected((CameraModel)extra);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    RepeatingTask scheduler = keepAliveScheduler;
    if (scheduler != null) {
      scheduler.stop();
    }
    StreamPresenter presenter = streamPresenter;
    if (presenter != null) {
      Intrinsics.checkNotNull(presenter);
      presenter.destroy();
    }
    SimpleExoPlayer exoPlayer = player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      exoPlayer = null;
    }
    // The player is stopped only when it reports isPlaying() true. It is released in both cases.
    if (exoPlayer.isPlaying()) {
      exoPlayer.stop();
    }
    exoPlayer.release();
    // Only asks the runtime for a collection. The JVM is free to ignore it.
    System.gc();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    getStreamView().forceLayout();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (keepAliveScheduler == null) {
      keepAliveScheduler = new RepeatingTask(new KeepAliveRunnable());
    }
    RepeatingTask scheduler = keepAliveScheduler;
    if (scheduler != null)
      scheduler.start();
    SimpleExoPlayer exoPlayer = player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      exoPlayer = null;
    }
    exoPlayer.setPlayWhenReady(true);
    getCamerasFragment().refreshCameras();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    Intrinsics.checkNotNullParameter(outState, "outState");
    super.onSaveInstanceState(outState);
    StreamPresenter presenter = streamPresenter;
    Intrinsics.checkNotNull(presenter);
    // The key "mStreamPresenter" is read back by loadInstanceState, from either saved state or
    // intent extras.
    outState.putBundle("mStreamPresenter", presenter.saveState());
  }

  @Override
  public void onStart() {
    super.onStart();
    initPlayer();
    if (!streamStarted) {
      StreamPresenter presenter = streamPresenter;
      // A camera whose stream is still being asked for (as onCreate's) is not asked for again.
      if (presenter != null && !presenter.isStarting()) {
        Intrinsics.checkNotNull(presenter);
        CameraModel model = presenter.getCameraModel();
        Intrinsics.checkNotNullExpressionValue(model, "mStreamPresenter!!.playingCameraModel");
        onCameraSelected(model);
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    releasePlayer();
  }

  @Override
  public void supportFinishAfterTransition() {
    super.finish();
  }

  @Override
  public void onCameraSelected(CameraModel cameraModel) {
    Intrinsics.checkNotNullParameter(cameraModel, "cameraModel");
    StreamPresenter presenter = streamPresenter;
    Intrinsics.checkNotNull(presenter);
    CameraModel playing = presenter.getCameraModel();
    boolean cameraDifferent = playing == null || cameraModel.getId() != playing.getId();
    if (cameraDifferent || !streamStarted) {
      // The title is cleared here. onStreamUrlReady later sets it from the presenter's camera name.
      setActionBarTitle(null);
      getCamerasFragment().setCameraId(cameraModel.getId());
      playCamera(cameraModel, AppContainer.getInstance(this).isAutoPlay());
    }
  }

  /**
   * setFullscreen(false, animate): restores the layout and system UI and, when animated, requests
   * portrait.
   */
  public final void exitFullscreen(boolean animate) {
    setFullscreen(false, animate);
  }

  public final CamerasFragment getCamerasFragment() {
    CamerasFragment temp = camerasFragment;
    if (temp != null) return temp;

    Intrinsics.throwUninitializedPropertyAccessException("mCamerasFragment");
    return null;
  }

  public final MaxHeightFrameLayout getContentFrameLayout() {
    MaxHeightFrameLayout temp = contentFrameLayout;
    if (temp != null) return temp;

    Intrinsics.throwUninitializedPropertyAccessException("mContentFrameLayout");
    return null;
  }

  public final ImageButton getFullScreenButton() {
    ImageButton temp = fullScreenButton;
    if (temp != null) return temp;

    Intrinsics.throwUninitializedPropertyAccessException("mFullScreenButton");
    return null;
  }

  /**
   * Most overrides only forward to the interface defaults. Only the playback-state, player-error
   * and is-playing callbacks add behavior.
   */
  public final class PlayerEventListener implements Player.Listener {

    @Override
    public void onLoadingChanged(boolean value) {
      Player.Listener.super.onLoadingChanged(value);
    }

    @Override
    public void onPositionDiscontinuity(int value) {
      Player.Listener.super.onPositionDiscontinuity(value);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata metadata) {
      Player.Listener.super.onMediaMetadataChanged(metadata);
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
      Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public void onRepeatModeChanged(int value) {
      Player.Listener.super.onRepeatModeChanged(value);
    }

    @Override
    public void onIsLoadingChanged(boolean value) {
      Player.Listener.super.onIsLoadingChanged(value);
    }

    @Override
    public void onRenderedFirstFrame() {
      Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onTracksChanged(Tracks value) {
      Player.Listener.super.onTracksChanged(value);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
      Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onDeviceInfoChanged(androidx.media3.common.DeviceInfo attributes) {
      Player.Listener.super.onDeviceInfoChanged(attributes);
    }

    @Override
    public void onMediaItemTransition(androidx.media3.common.MediaItem item, int reason) {
      Player.Listener.super.onMediaItemTransition(item, reason);
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
      Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
      Player.Listener.super.onPlaybackStateChanged(state);
      // Only the ended state acts here. Idle, buffering and ready are ignored.
      if (state == Player.STATE_ENDED) {
        onPlaybackEnded(StreamActivityAlt.this);
      }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
      Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean value) {
      Player.Listener.super.onSkipSilenceEnabledChanged(value);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
      Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
      Intrinsics.checkNotNullParameter(error, "error");
      Player.Listener.super.onPlayerError(error);
      StreamActivityAlt activity = StreamActivityAlt.this;
      StreamPresenter presenter = StreamActivityAlt.getPresenterOf(StreamActivityAlt.this);
      Intrinsics.checkNotNull(presenter);
      CameraModel model = presenter.getCameraModel();
      Intrinsics.checkNotNullExpressionValue(model, "mStreamPresenter!!.playingCameraModel");
      activity.onStreamError(model, AppContainer.getInstance(StreamActivityAlt.this).isAutoPlay(), ErrorCode.UNDEF);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean value) {
      Player.Listener.super.onShuffleModeEnabledChanged(value);
    }

    @Override
    public void onMetadata(Metadata metadata) {
      Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
      Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onCues(List cues) {
      Player.Listener.super.onCues(cues);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {
      Player.Listener.super.onAvailableCommandsChanged(commands);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
      Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
      Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onIsPlayingChanged(boolean playing) {
      Player.Listener.super.onIsPlayingChanged(playing);
      if (playing) {
        ResourceArrays.keepScreenOn(StreamActivityAlt.this);
        StreamActivityAlt.this.getToolbar().setVisibility(View.GONE);
        StreamActivityAlt.this.setProgressVisible(false);
        StreamActivityAlt.this.getContentFrameLayout().setMaxHeightPercent(0.763932f);
        StreamActivityAlt.this.getStreamView().toggleController();
      }
    }

    @Override
    public void onVideoSizeChanged(VideoSize value) {
      Player.Listener.super.onVideoSizeChanged(value);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters info) {
      Player.Listener.super.onPlaybackParametersChanged(info);
    }

    @Override
    public void onCues(CueGroup cues) {
      Player.Listener.super.onCues(cues);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
      Player.Listener.super.onPlaybackSuppressionReasonChanged(reason);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }
  }

  /**
   * The loop body runs on whatever thread RepeatingTask gives it. The UI-thread check writes
   * playing, and the loop thread reads it after each check.
   */
  public final class KeepAliveRunnable implements Runnable {

    /**
     * Starts true, but each cycle overwrites it before reading it, so the starting value is never
     * used.
     */
    public boolean playing = true;

    public static final void updatePlayingState(StreamActivityAlt.KeepAliveRunnable runnable, StreamActivityAlt activity)
    {
      Intrinsics.checkNotNullParameter(runnable, "this$0");
      Intrinsics.checkNotNullParameter(activity, "this$1");
      boolean isPlaying = false;
      // The flag is true only when the activity is resumed, is not finishing and the player
      // reports isPlaying() true. Every other case clears it, so keep-alive calls stop until the next
      // check sets it again.
      if ((activity.isResumedNow()) && (!activity.isFinishing())) {
        SimpleExoPlayer mediaPlayer = StreamActivityAlt.getPlayerOf(activity);
        if (mediaPlayer == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
          mediaPlayer = null;
        }
        if (mediaPlayer.isPlaying()) {
          isPlaying = true;
        }
      }
      runnable.playing = isPlaying;
    }

    @Override
    public void run()
    {
      try {
        for (;;) {
          // Wakes every 150000 ms, that is 2.5 minutes. The state update is posted to the UI
          // thread and this loop waits for it, so the flag read below is this cycle's. The loop
          // ends only when the thread is interrupted while sleeping or waiting.
          Thread.sleep(150000L);
          StreamActivityAlt activity = StreamActivityAlt.this;
          StreamActivityAlt.KeepAliveRunnable runnable = this;
          // A latch of one is opened only by the UI-thread lambda. await() therefore returns after
          // the check, and the countDown-before-await ordering makes the new value of playing
          // visible to this thread.
          CountDownLatch checked = new CountDownLatch(1);
          activity.runOnUiThread(() -> {
                  StreamActivityAlt.KeepAliveRunnable.updatePlayingState(runnable, activity);
                  checked.countDown();
          });
          checked.await();
          // A keep-alive goes out only for a cycle in which the check found the activity resumed
          // and playing, and only while a presenter exists.
          if (playing) {
            StreamPresenter presenter = StreamActivityAlt.getPresenterOf(StreamActivityAlt.this);
            if (presenter != null) {
              presenter.sendKeepAlive();
            }
          }
        }
      } catch (InterruptedException ex) {}
    }
  }

  /**
   * Has no members beyond its constructors.
   */
  public static final class Companion {

    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) { this(); }

  }

  /**
   * Has arity 1 to match the Kotlin addCallback block. invoke receives the OnBackPressedCallback
   * and returns Unit.
   */
  public final class BackPressCallback extends Lambda implements Function1 {
    /**
     * Back in fullscreen leaves fullscreen with animation and keeps the activity. Only a back
     * press outside fullscreen finishes it.
     */
    public final void handleBackPressed(OnBackPressedCallback callback) {
      Intrinsics.checkNotNullParameter(callback, "$this$addCallback");
      if (StreamActivityAlt.isFullscreenActive(StreamActivityAlt.this)) {
        StreamActivityAlt.this.exitFullscreen(true);
      }
      else {
        StreamActivityAlt.this.finish();
      }
    }

    @Override
    public Object invoke(Object arg) {
      handleBackPressed((OnBackPressedCallback)arg);
      return Unit.INSTANCE;
    }

    public BackPressCallback() {
      super(1);
    }
  }
}
