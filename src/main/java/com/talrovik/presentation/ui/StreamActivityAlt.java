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
import androidx.media3.common.l;
import androidx.media3.common.m;
import androidx.media3.common.o;
import androidx.media3.common.p;
import androidx.media3.common.t;
import androidx.media3.common.w;
import androidx.media3.common.x;
import androidx.media3.common.y;

import ca.quadatec.adamlib.stream.widget.exoplayer.ZoomStyledPlayerView;
import ca.quadatec.adamlib.widget.MaxHeightFrameLayout;

import com.talrovik.R;
import com.talrovik.presentation.ui.cameras.CamerasFragment;
import com.talrovik.presentation.ui.views.LoadingView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityStreamBinding;
import unnamed.AppContainer;
import unnamed.BaseActivity;
import unnamed.CameraModel;
import unnamed.DaycareApi;
import unnamed.DaycareService;
import unnamed.DefaultConstructorMarker;
import unnamed.ErrorCode;
import unnamed.Function1;
import unnamed.Intrinsics;
import unnamed.Lambda;
import unnamed.OnBackPressedCallback;
import unnamed.OnBackPressedDispatcherKt;
import unnamed.RepeatingTask;
import unnamed.ResourceArrays;
import unnamed.RotationLocker;
import unnamed.SessionExpiredHandler;
import unnamed.StreamMediaSourceFactory;
import unnamed.StreamPresenter;
import unnamed.Unit;
import unnamed.bp1;
import unnamed.c40;
import unnamed.u32;
import unnamed.vy;
import unnamed.xu2;

public final class StreamActivityAlt
  extends BaseActivity
  implements StreamPresenter.Callback, CamerasFragment.OnFragmentInteractionListener, DialogInterface.OnDismissListener
{
  public static final StreamActivityAlt.Companion Companion = new StreamActivityAlt.Companion(null);
  public static final int DEFAULT_LIMIT = 10;
  public static SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy HH:mm", Locale.CANADA);
  public CamerasFragment camerasFragment;
  public MaxHeightFrameLayout contentFrameLayout;
  public Drawable exitFullscreenIcon;
  public ImageButton fullScreenButton;
  public Drawable fullscreenIcon;
  public RepeatingTask keepAliveScheduler;
  public LoadingView loadingView;
  public ActivityStreamBinding binding;
  public boolean isFullscreen;
  public StreamMediaSourceFactory mediaSourceFactory;
  public RotationLocker orientationUnlocker;
  public final StreamActivityAlt.PlayerEventListener playerListener;
  public StreamPresenter streamPresenter;
  public ZoomStyledPlayerView streamView;
  public boolean streamStarted;
  public TextView textView;
  public Toolbar toolbar;

  public xu2 player;

  public StreamActivityAlt()
  {
    playerListener = new PlayerEventListener();
  }

  public static final void onBackClicked(StreamActivityAlt activity, View view)
  {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    activity.finish();
  }

  public static final void onFullscreenClicked(StreamActivityAlt activity, View view)
  {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    activity.toggleFullscreen(true);
  }

  public static final void onCameraExpiredOnUi(StreamActivityAlt activity, CameraModel cameraModel)
  {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    Intrinsics.checkNotNullParameter(cameraModel, "$cameraModel");
    activity.showSnackbar("Access to " + cameraModel.getName() + " expired!");
    activity.stopPlayback();
    activity.getCamerasFragment().releasePresenter();
    activity.getCamerasFragment().setCameraId(-1);
  }

  public static /* synthetic */ void setFullscreen$default(StreamActivityAlt activity, boolean fullscreen, boolean animate, int mask, Object marker)
  {
    // Bit 0x2 of the mask marks the second argument as omitted, so it falls back to false. Any
    // other mask value keeps the animate value passed in.
    if ((mask & 0x2) != 0) {
      animate = false;
    }

    activity.setFullscreen(fullscreen, animate);
  }

  public static final boolean isFullscreenActive(StreamActivityAlt activity)
  {
    return activity.isFullscreen;
  }

  public static final xu2 getPlayerOf(StreamActivityAlt activity)
  {
    return activity.player;
  }

  public static final StreamPresenter getPresenterOf(StreamActivityAlt activity)
  {
    return activity.streamPresenter;
  }

  public static final void onPlaybackEnded(StreamActivityAlt activity)
  {
    activity.stopPlayback();
  }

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

  public final void initPlayer()
  {
    // Each call replaces the media source factory and binds the player to the view again.
    this.mediaSourceFactory = new StreamMediaSourceFactory(this);
    ZoomStyledPlayerView view = getStreamView();
    xu2 exoPlayer = player;
    xu2 exoPlayer1 = null;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      exoPlayer = null;
    }
    view.setPlayer(exoPlayer);
    xu2 exoPlayer2 = this.player;
    if (exoPlayer2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
    } else {
      exoPlayer1 = exoPlayer2;
    }
    exoPlayer1.i(true);
  }

  public final void releasePlayer() {
    xu2 exoPlayer = player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      exoPlayer = null;
    }
    exoPlayer.release();
  }

  public final void playCamera(CameraModel cameraModel, boolean autoPlay) {
    // Playback is always stopped first. A null model only stops playback and leaves the loading
    // state showing.
    stopPlayback();
    if (cameraModel != null) {
      StreamPresenter presenter = streamPresenter;
      Intrinsics.checkNotNull(presenter);
      presenter.play(cameraModel, autoPlay);
      Bundle bundle = new Bundle();
      bundle.putString("item_id", String.valueOf(cameraModel.getId()));
      bundle.putString("content_type", "Camera");
      analytics.logEvent("select_content", bundle);
    }
  }

  public final void setFullscreenLayout(int visibility) {
    // The height cap is on only when the layout is visible (0). Any other value turns the cap off.
    getContentFrameLayout().setMaxHeightHeightEnabled(visibility == 0);
    getTextView().setVisibility(visibility);
  }

  public final void setFullscreen(boolean fullscreen, boolean animate) {
    isFullscreen = fullscreen;
    int portraitOrientation = 1;
    xu2 exoPlayer = null;
    if (fullscreen) {
      getFullScreenButton().setImageDrawable(exitFullscreenIcon);
      // 8 is View.GONE. This removes the max-height cap on the content frame and hides the text
      // view, so the player can take the whole screen.
      setFullscreenLayout(8);
      ResourceArrays.hideSystemUi(this);
      setFullscreenWindow(true);
      if (animate) {
        Object mediaPlayer = player;
        if (mediaPlayer == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
          mediaPlayer = null;
        }
        if (((androidx.media3.common.c)mediaPlayer).y()) {
          xu2 exoPlayer1 = player;
          if (exoPlayer1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
            exoPlayer1 = null;
          }
          int width = exoPlayer1.D().m;
          xu2 exoPlayer2 = player;
          if (exoPlayer2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
          }
          else {
            exoPlayer = exoPlayer2;
          }
          // An orientation is requested only when the player reports y() true. It is picked from
          // the video size with the same width >= height rule as onConfigurationChanged.
          ResourceArrays.setOrientation(this, width >= exoPlayer.D().n ? 2 : portraitOrientation);
        }
      }
    } else {
      getFullScreenButton().setImageDrawable(fullscreenIcon);
      setFullscreenLayout(0);
      ResourceArrays.showSystemUi(this);
      setFullscreenWindow(false);
      if (animate) {
        // Leaving fullscreen with animation always forces portrait first. If y() is still true,
        // the rotation lock is released after 3000 ms. Otherwise any pending release is cancelled.
        ResourceArrays.setOrientation(this, 1);
        xu2 exoPlayer1 = player;
        if (exoPlayer1 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
        } else {
          exoPlayer = exoPlayer1;
        }
        if (exoPlayer.y()) {
          getOrientationUnlocker().scheduleRotationDelayed(3000L);
        } else {
          getOrientationUnlocker().cancelRotation();
        }
      }
    }
  }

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
    // This callback can arrive off the UI thread, so the snackbar and the view changes are posted
    // to it.
    runOnUiThread(() -> StreamActivityAlt.onCameraExpiredOnUi(activity, cameraModel));
  }

  public final void showLoadingState() {
    ResourceArrays.setOrientation(this, 1);
    getLoadingView().resetLoading();
    getToolbar().setVisibility(0);
    // The loading height is 0.381966 of the screen. The playing state in n0 uses 0.763932, which
    // is exactly twice that.
    getContentFrameLayout().setMaxHeightPercent(0.381966f);
  }

  public final void stopPlayback() {
    // The flag is cleared even when the player reports y() false, so onStart and onCameraSelected
    // treat the stream as not started.
    streamStarted = false;
    androidx.media3.common.c mediaPlayer = player;
    xu2 exoPlayer = null;
    if (mediaPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      mediaPlayer = null;
    }
    if (((androidx.media3.common.c)mediaPlayer).y()) {
      xu2 exoPlayer1 = player;
      if (exoPlayer1 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      }
      else {
        exoPlayer = exoPlayer1;
      }
      exoPlayer.stop();
    }
    showLoadingState();
    // Exiting with animation forces portrait, which matches the portrait request made by
    // showLoadingState.
    exitFullscreen(true);
  }

  @Override
  public boolean isBundlePresent(Bundle bundle) {
    boolean retVal = false;
    if (bundle != null) {
      StreamPresenter presenter = streamPresenter;
      Intrinsics.checkNotNull(presenter);
      // The bundle key must match the one written in onSaveInstanceState.
      retVal = presenter.restoreState(bundle.getBundle("mStreamPresenter"));
    }
    return retVal;
  }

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
    // The title is also copied into the player overlay when the layout has an exo_title view. A
    // null title passes through unchanged.
    TextView textView = (TextView)getStreamView().findViewById(R.id.exo_title);
    if (textView != null) {
      textView.setText(title);
    }
  }

  @Override
  public void onCameraError(CameraModel cameraModel, boolean playing, ErrorCode code) {
    Intrinsics.checkNotNullParameter(cameraModel, "cameraModel");
    Intrinsics.checkNotNullParameter(code, "code");
    stopPlayback();
    // UNDEF and JSON_ERROR both get the generic unavailable message. Every other code shows its
    // own message resource. Player errors arrive here as UNDEF.
    if (!(code == ErrorCode.UNDEF || code == ErrorCode.JSON_ERROR)) {
      showSnackbar(getString(code.getMessageRes()));
    }
    else {
      showSnackbar(getString(R.string.error_camera_unavailable));
    }
  }

  /**
   * This ends the activity with a plain finish, so the exit transition is not reversed.
   */
  @Override
  public void finishAfterTransition() {
    super.finish();
  }

  @Override
  public void onStreamReady(int cameraId, String streamURL) {
    Intrinsics.checkNotNullParameter(streamURL, "streamURL");
    streamStarted = true;
    StreamPresenter presenter = streamPresenter;
    xu2 exoPlayer = null;
    setActionBarTitle(presenter != null ? presenter.getCameraName() : null);
    // The factory is created on first use when onStart has not run initPlayer yet.
    if (mediaSourceFactory == null) {
      initPlayer();
    }
    xu2 exoPlayer1 = player;
    if (exoPlayer1 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      exoPlayer1 = null;
    }
    StreamMediaSourceFactory factory = mediaSourceFactory;
    Intrinsics.checkNotNull(factory);
    bp1 source = factory.createMediaSource(Uri.parse(streamURL));
    Intrinsics.checkNotNull(source);
    exoPlayer1.w(source);
    xu2 exoPlayer2 = player;
    if (exoPlayer2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
    }
    else {
      exoPlayer = exoPlayer2;
    }
    exoPlayer.b();
    try {
      stopPlayback();
      getStreamView().setVisibility(View.VISIBLE);
      getStreamView().requestFocus();
      setProgressVisible(true);
    }
    catch (Exception exception) {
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
  public void setProgressVisible(boolean visible) {
    // Showing progress forces portrait and shows the toolbar. Hiding it only stops the loading
    // view and leaves the toolbar as it is.
    if (visible) {
      ResourceArrays.setOrientation(this, 1);
    }
    getLoadingView().setLoading(visible);
    if (visible) {
      getToolbar().setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onSessionExpired() {
    SessionExpiredHandler.handle(this);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfiguration) {
    Intrinsics.checkNotNullParameter(newConfiguration, "newConfiguration");
    super.onConfigurationChanged(newConfiguration);
    int orientation = newConfiguration.orientation;
    Object mediaPlayer = player;
    if (mediaPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      mediaPlayer = null;
    }
    boolean isPlaying = ((androidx.media3.common.c)mediaPlayer).y();
    if (isPlaying) {
      xu2 aexoPlayer = player;
      if (aexoPlayer == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
        aexoPlayer = null;
      }
      int awidth = aexoPlayer.D().m;
      xu2 bexoPlayer = player;
      if (bexoPlayer == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
        bexoPlayer = null;
      }
      // Width >= height gives 2, the same value as Configuration.orientation for landscape, and
      // anything else gives 1. For example, 1920x1080 gives 2 and 720x1280 gives 1. A square frame
      // counts as landscape.
      if (orientation == (awidth >= bexoPlayer.D().n ? 2 : 1) && orientation == 2) {
        isFullscreen = true;
        getFullScreenButton().setImageDrawable(exitFullscreenIcon);
      }
      else if (!isFullscreen) {
        isFullscreen = false;
        getFullScreenButton().setImageDrawable(fullscreenIcon);

      }
    }
    // Fullscreen always ends up following the new orientation, on only when it is landscape. This
    // call sets isFullscreen and the button icon again. animate is left at its default of false,
    // so no orientation request is made from inside a configuration change.
    setFullscreen$default(this, newConfiguration.orientation == 2, false, 2, null);
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);


    // FLAG_SECURE blocks screenshots and screen recording of this window, and keeps it off
    // non-secure displays.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    ActivityStreamBinding inflated = ActivityStreamBinding.inflate(getLayoutInflater());
    Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
    binding = inflated;
    ActivityStreamBinding checked = null;
    if (inflated == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    }
    else {
      checked = inflated;
    }
    setContentView(checked.getRoot());
    xu2 build = new xu2.a(this).a();
    Intrinsics.checkNotNullExpressionValue(build, "Builder(this).build()");
    player = build;
    setContentFrameLayout(inflated.actStreamFramelayoutContent);
    Toolbar toolbar2 = inflated.actStreamToolbar;
    Intrinsics.checkNotNullExpressionValue(toolbar2, "binding.actStreamToolbar");
    setToolbar(toolbar2);
    setStreamView(inflated.actStreamPlayerView);
    LoadingView loadingView2 = inflated.actStreamLoadingview;
    Intrinsics.checkNotNullExpressionValue(loadingView2, "binding.actStreamLoadingview");
    setLoadingView(loadingView2);
    TextView textView2 = inflated.actStreamTextview;
    Intrinsics.checkNotNullExpressionValue(textView2, "binding.actStreamTextview");
    setTextView(textView2);
    Toolbar toolbar = getToolbar();
    setupToolbar(toolbar).t(false);
    OnBackPressedDispatcher onBackPressedDispatcher2 = getOnBackPressedDispatcher();
    Intrinsics.checkNotNullExpressionValue(onBackPressedDispatcher2, "onBackPressedDispatcher");
    // The mask value 2 leaves the enabled argument at its default, so the back handler is active
    // as soon as it is added.
    OnBackPressedDispatcherKt.addCallback$default(onBackPressedDispatcher2, this, false, new BackPressCallback(), 2, null);
    fullscreenIcon = vy.e(this, R.drawable.ic_fullscreen_white_24dp);
    exitFullscreenIcon = vy.e(this, R.drawable.ic_fullscreen_exit_white_24dp);
    View view = getStreamView();
    View button = view.findViewById(R.id.exo_overlay_btn);
    if (button != null) {
      ((ImageButton)button).setVisibility(8);
    }
    button = view.findViewById(R.id.exo_back);
    if (button != null) {
      final StreamActivityAlt activity = this;
      button.setOnClickListener((View.OnClickListener)((View.OnClickListener)(view4 -> onBackClicked(activity, view4))));
    }
    View view2 = view.findViewById(R.id.exo_fullscreen);
    Intrinsics.checkNotNullExpressionValue(view2, "this.findViewById(R.id.exo_fullscreen)");
    setFullScreenButton((ImageButton)view2);
    getFullScreenButton().setVisibility(View.VISIBLE);
    StreamActivityAlt activity = this;
    getFullScreenButton().setOnClickListener(view4 -> onFullscreenClicked(activity, view4));
    xu2 temp = player;
    if (temp == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      temp = null;
    }
    temp.Q(playerListener);
    // After a recreation the fragment manager may already hold the cameras fragment, so that
    // instance is reused rather than creating a second one.
    CamerasFragment cf = (CamerasFragment)getSupportFragmentManager().findFragmentById(R.id.act_stream_framelayout_cameralist_container);
    if (cf == null) {
      cf = CamerasFragment.newInstance();
      Intrinsics.checkNotNullExpressionValue(cf, "newInstance()");
    }
    setCamerasFragment(cf);
    setOrientationUnlocker(new RotationLocker(this, getStreamView()));
    AppContainer.getInstance(this).setEnabled(false);
    // The presenter must exist before isBundlePresent runs, because that method null-checks it and
    // would throw otherwise.
    streamPresenter = new StreamPresenter(this, DaycareService.getInstance(this), DaycareApi.getInstance(getCoreApplication()));
    // Saved instance state is tried first, then the intent extras. Only when neither restores the
    // presenter is portrait forced and a camera started from the "mCameraModel" extra.
    if (!(isBundlePresent(bundle) || isBundlePresent(getIntent().getExtras()))) {
      ResourceArrays.setOrientation(this, 1);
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
    // The keep-alive task is cancelled first, so its loop stops before the presenter it calls is
    // destroyed.
    RepeatingTask temp = keepAliveScheduler;
    if (temp != null) {
      temp.cancel();
    }
    StreamPresenter presenter = streamPresenter;
    if (presenter != null) {
      Intrinsics.checkNotNull(presenter);
      presenter.destroy();
    }
    xu2 exoPlayer = null;
    androidx.media3.common.c videoPlayer = player;
    if (videoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      videoPlayer = null;
    }
    // The player is stopped only when it reports y() true. It is released in both cases.
    if (videoPlayer.y()) {
      xu2 running = player;
      if (running == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
        running = null;
      }
      running.stop();
    }
    exoPlayer = player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
    }
    exoPlayer.release();
    System.gc();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    // This marks the stream view for a fresh layout on the next pass after a dialog closes.
    getStreamView().forceLayout();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The scheduler is created once and launched again on every resume. onDestroy cancels it.
    if (keepAliveScheduler == null) {
      keepAliveScheduler = new RepeatingTask(new KeepAliveRunnable());
    }
    RepeatingTask scheduler = keepAliveScheduler;
    if (scheduler != null)
      scheduler.launch();
    xu2 temp = player;
    if (temp == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
      temp = null;
    }
    temp.i(true);
    getCamerasFragment().refreshCameras();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    Intrinsics.checkNotNullParameter(outState, "outState");
    super.onSaveInstanceState(outState);
    StreamPresenter presenter = streamPresenter;
    Intrinsics.checkNotNull(presenter);
    // The key "mStreamPresenter" is read back by isBundlePresent, from either saved state or
    // intent extras.
    outState.putBundle("mStreamPresenter", presenter.saveState());
  }

  @Override
  public void onStart() {
    super.onStart();
    // A new media source factory is created on every start. releasePlayer in onStop is the
    // matching step.
    initPlayer();
    // Precondition: when the stream has not started and the presenter exists, the presenter must
    // already hold a playing camera. Otherwise the null check below throws.
    if (!streamStarted) {
      StreamPresenter presenter = streamPresenter;
      if (presenter != null) {
        Intrinsics.checkNotNull(presenter);
        CameraModel model = presenter.getPlayingCameraModel();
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
    CameraModel playing = presenter.getPlayingCameraModel();
    // A camera is replayed only when its id differs from the playing one, or when no stream has
    // started yet. Selecting the camera that is already streaming does nothing.
    boolean cameraDifferent = playing == null || cameraModel.getId() != playing.getId();
    if (cameraDifferent || !streamStarted) {
      // The title is cleared here. onStreamReady later sets it from the presenter's camera name.
      setActionBarTitle(null);
      getCamerasFragment().setCameraId(cameraModel.getId());
      playCamera(cameraModel, AppContainer.getInstance(this).isAutoPlay());
    }
  }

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

  public final class PlayerEventListener implements p.d {

    @Override
    public void A(boolean value) {
      u32.i(this, value);
    }

    @Override
    public void B(int value) {
      u32.t(this, value);
    }

    @Override
    public void D(l metadata) {
      u32.k(this, metadata);
    }

    @Override
    public void I(w parameters) {
      u32.B(this, parameters);
    }

    @Override
    public void J(int value) {
      u32.w(this, value);
    }

    @Override
    public void M(boolean value) {
      u32.g(this, value);
    }

    @Override
    public void N() {
      u32.v(this);
    }

    @Override
    public void P(x value) {
      u32.C(this, value);
    }

    @Override
    public void Q(p player, p.c events) {
      u32.f(this, player, events);
    }

    @Override
    public void R(androidx.media3.common.f attributes) {
      u32.d(this, attributes);
    }

    @Override
    public void S(androidx.media3.common.k item, int reason) {
      u32.j(this, item, reason);
    }

    @Override
    public void V(PlaybackException error) {
      u32.r(this, error);
    }

    @Override
    public void W(int state) {
      u32.o(this, state);
      // 4: playback reached the end of the stream
      if (state == 4) {
        onPlaybackEnded(StreamActivityAlt.this);
      }
    }

    @Override
    public void X(boolean playWhenReady, int state) {
      u32.m(this, playWhenReady, state);
    }

    @Override
    public void a(boolean value) {
      u32.y(this, value);
    }

    @Override
    public void b0(t timeline, int reason) {
      u32.A(this, timeline, reason);
    }

    @Override
    public void d0(PlaybackException error) {
      Intrinsics.checkNotNullParameter(error, "error");
      // Every player error is reported as UNDEF with the current camera, so the user sees the
      // generic unavailable message. This assumes a playing camera is set, or the null check
      // throws.
      u32.q(this, error);
      StreamActivityAlt activity = StreamActivityAlt.this;
      StreamPresenter presenter = StreamActivityAlt.getPresenterOf(StreamActivityAlt.this);
      Intrinsics.checkNotNull(presenter);
      CameraModel model = presenter.getPlayingCameraModel();
      Intrinsics.checkNotNullExpressionValue(model, "mStreamPresenter!!.playingCameraModel");
      activity.onCameraError(model, AppContainer.getInstance(StreamActivityAlt.this).isAutoPlay(), ErrorCode.UNDEF);
    }

    @Override
    public void e0(boolean value) {
      u32.x(this, value);
    }

    @Override
    public void g(m metadata) {
      u32.l(this, metadata);
    }

    @Override
    public void g0(int width, int height) {
      u32.z(this, width, height);
    }

    @Override
    public void i(List cues) {
      u32.c(this, cues);
    }

    @Override
    public void i0(p.b commands) {
      u32.a(this, commands);
    }

    @Override
    public void j0(p.e oldPosition, p.e newPosition, int reason) {
      u32.u(this, oldPosition, newPosition, reason);
    }

    @Override
    public void m0(int volume, boolean muted) {
      u32.e(this, volume, muted);
    }

    @Override
    public void n0(boolean playing) {
      u32.h(this, playing);
      // Only the switch to playing changes the layout. A switch to not playing leaves the toolbar
      // hidden and the taller frame in place until stopPlayback or setProgressVisible(true)
      // restores them.
      if (playing) {
        ResourceArrays.keepScreenOn(StreamActivityAlt.this);
        StreamActivityAlt.this.getToolbar().setVisibility(8);
        StreamActivityAlt.this.setProgressVisible(false);
        StreamActivityAlt.this.getContentFrameLayout().setMaxHeightPercent(0.763932f);
        StreamActivityAlt.this.getStreamView().toggleController();
      }
    }

    @Override
    public void o(y value) {
      u32.D(this, value);
    }

    @Override
    public void r(o info) {
      u32.n(this, info);
    }

    @Override
    public void s(c40 cues) {
      u32.b(this, cues);
    }

    @Override
    public void y(int repeatMode) {
      u32.p(this, repeatMode);
    }

    @Override
    public void z(boolean playWhenReady, int reason) {
      u32.s(this, playWhenReady, reason);
    }
  }

  public final class KeepAliveRunnable implements Runnable {

    public boolean playing = true;

    public static final void updatePlayingState(StreamActivityAlt.KeepAliveRunnable runnable, StreamActivityAlt activity)
    {
      Intrinsics.checkNotNullParameter(runnable, "this$0");
      Intrinsics.checkNotNullParameter(activity, "this$1");
      boolean bool = false;
      // The flag is true only when the activity is resumed, is not finishing and the player
      // reports y() true. Every other case clears it, so keep-alive calls stop until the next
      // check sets it again.
      if ((activity.isActivityResumed()) && (!activity.isFinishing())) {
        androidx.media3.common.c mediaPlayer = StreamActivityAlt.getPlayerOf(activity);
        if (mediaPlayer == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mPlayer");
          mediaPlayer = null;
        }
        if (mediaPlayer.y()) {
          bool = true;
        }
      }
      runnable.playing = bool;
    }

    @Override
    public void run()
    {
      try {
        for (;;) {
          // Wakes every 150000 ms, that is 2.5 minutes. The state update is posted to the UI
          // thread and this loop does not wait for it, so the flag read below can still hold the
          // value from the previous cycle. The flag starts as true. The loop ends only when the
          // thread is interrupted while sleeping.
          Thread.sleep(150000L);
          StreamActivityAlt activity = StreamActivityAlt.this;
          StreamActivityAlt.KeepAliveRunnable runnable = this;
          activity.runOnUiThread(() ->
                  StreamActivityAlt.KeepAliveRunnable.updatePlayingState(runnable, activity)
          );
          if (playing) {
            StreamPresenter presenter = StreamActivityAlt.getPresenterOf(StreamActivityAlt.this);
            if (presenter != null) {
              presenter.keepAlive();
            }
          }
        }
      } catch (InterruptedException ex) {}
    }
  }

  public static final class Companion {

    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) { this(); }

  }

  public final class BackPressCallback extends Lambda implements Function1 {
    public final void handleBackPressed(OnBackPressedCallback callback) {
      Intrinsics.checkNotNullParameter(callback, "$this$addCallback");
      // The first back press only leaves fullscreen, with animation. A back press outside
      // fullscreen finishes the activity.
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
