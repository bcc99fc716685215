/*
 * Runs the screen that plays one camera's live stream next to a camera list. Selection goes from
 * onCameraSelected to startStream and the presenter. The presenter answers through
 * onStreamUrlReady or onStreamError, and the StreamView listener set up in onCreate drives the
 * layout as playback becomes ready, starts or fails. The streaming flag, the presenter and two
 * background timers are shared between these callbacks. While the activity is resumed and playing,
 * one timer sends keep-alives; after a camera's watch limit, the other asks whether the user is
 * still watching.
 */
package com.talrovik.presentation.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import ca.quadatec.adamlib.stream.widget.streamview.StreamView;
import ca.quadatec.adamlib.widget.MaxHeightFrameLayout;

import com.otaliastudios.zoom.ZoomEngine;

import com.talrovik.R;
import com.talrovik.presentation.ui.cameras.CamerasFragment;
import com.talrovik.presentation.ui.cameras.stream.StreamController;
import com.talrovik.presentation.ui.views.LoadingView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.ActivityStreamBinding;
import unnamed.AppContainer;
import unnamed.AuthHandler;
import unnamed.BaseActivity;
import unnamed.CameraModel;
import unnamed.DaycareApi;
import unnamed.DaycareService;
import unnamed.ErrorCode;
import unnamed.ResourceArrays;
import unnamed.RepeatingTask;
import unnamed.StreamListener;
import unnamed.StreamPresenter;

/**
 * Acts as the presenter's view callback and the camera list's listener, so both the presenter and
 * CamerasFragment call back into this activity.
 */
public final class StreamActivity
        extends BaseActivity
        implements
        StreamPresenter.ViewCallback,
        CamerasFragment.OnFragmentInteractionListener {
    public static final Companion Companion = new Companion();

    /**
     * These views are null until onCreate assigns them from the binding, so no getter below may be
     * used before it runs.
     */
    public CamerasFragment mCamerasFragment;
    public MaxHeightFrameLayout mContentFrameLayout;
    public LoadingView mLoadingView;
    public StreamController mStreamController;
    public StreamView mStreamView;
    public TextView mTextView;
    public Toolbar mToolbar;
    private ActivityStreamBinding binding;
    /**
     * Created once in the first onResume and started again on every later resume; stopped in
     * onDestroy.
     */
    private RepeatingTask keepAliveTimer;

    /**
     * Replaced each time playback starts for a camera with a positive watch limit, after the
     * previous one is stopped.
     */
    @Nullable
    private RepeatingTask stopTimer;

    @Nullable
    private StreamPresenter presenter;

    /**
     * Set to true in onStreamUrlReady and cleared by startStream and onStreamError;
     * onCameraSelected and onStart read it to decide whether the current camera may be asked for
     * again.
     */
    private boolean streaming;


    public static final class Companion {
        public Companion() {
        }

        @NonNull
        @SuppressWarnings("WeakerAccess")
        public final Intent createIntent(@NonNull Context context, @Nullable CameraModel cameraModel) {
            return new Intent(context, StreamActivity.class)
                    .putExtra("mCameraModel", cameraModel);
        }
    }

    /**
     * The same as Companion.createIntent, for Kotlin callers (they read StreamActivity.Companion
     * as the nested class).
     */
    @NonNull
    public static Intent createIntent(@NonNull Context context, @Nullable CameraModel cameraModel) {
        return Companion.createIntent(context, cameraModel);
    }

    /**
     * Passing GONE hides the text view and turns off the content height cap, so the stream can
     * fill the black frame.
     */
    public final void enterFullscreen() {
        applyLayoutMode(View.GONE);
        getContentFrameLayout().setBackgroundColor(Color.BLACK);
        ResourceArrays.hideSystemUi(this);
    }

    @Override
    public void onStreamError(@Nullable final CameraModel cameraModel, final boolean mobileEnabled,
            @NonNull final ErrorCode errorCode) {
        resetLayout();
        streaming = false;
        // UNDEF and JSON_ERROR carry no useful message of their own, so both show the generic
        // "camera unavailable" text; every other code shows its own string resource.
        if (errorCode != ErrorCode.UNDEF && errorCode != ErrorCode.JSON_ERROR) {
            showMessage(getString(errorCode.getMessageRes()));
        } else {
            showMessage(getString(R.string.error_camera_unavailable));
        }
    }

    /**
     * Only the true case locks the orientation and shows the toolbar; false just hides the spinner
     * and leaves the toolbar to onPlaybackStarted or resetLayout.
     */
    @Override
    public void showLoading(final boolean loading) {
        if (loading) {
            ResourceArrays.setOrientation(this, getStreamView().getShrunkOrientation());
        }

        getLoadingView().showProgress(loading);

        if (loading) {
            getToolbar().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUnauthorized() {
        AuthHandler.handleUnauthorized(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep the stream out of screenshots and screen recordings
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Setup the activity layout
        binding = ActivityStreamBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Setup activity views
        mContentFrameLayout = binding.actStreamFramelayoutContent;
        mToolbar = binding.actStreamToolbar;
        mStreamView = binding.actStreamStreamview;
        mStreamController = binding.actStreamStreamviewController;
        mLoadingView = binding.actStreamLoadingview;
        mTextView = binding.actStreamTextview;

        setSupportActionBar(getToolbar());

        // Setup cameras fragment
        mCamerasFragment = (CamerasFragment) getSupportFragmentManager()
                .findFragmentById(R.id.act_stream_framelayout_cameralist_container);

        // With no fragment in the container, a default instance is used so that later
        // getCamerasFragment calls do not return null.
        if (mCamerasFragment == null) {
            mCamerasFragment = CamerasFragment.createDefault();
        }

        // The listener must be in place before any stream is set, or playback events such as
        // onPlaybackReady would be missed.
        setupStreamView();

        AppContainer.getInstance(this).setAutoPlay(false);
        setFullscreen(getStreamView().isLandscape());

        // The presenter must exist before loadInstanceState and onCameraSelected below, which
        // both go through it.
        presenter = new StreamPresenter(this, DaycareService.getInstance(this),
                DaycareApi.getInstance(getCoreApplication()));

        // This needs presenter to exist already, because loadInstanceState returns false
        // without it. On a fresh start, the camera from the launch intent is selected.
        if (!loadInstanceState(savedInstanceState)) {
            // On a fresh start, the orientation stays locked to the shrunk one until
            // onPlaybackStarted unlocks it.
            ResourceArrays.setOrientation(this, getStreamView().getShrunkOrientation());
            onCameraSelected(getIntent().getParcelableExtra("mCameraModel"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both timer loops call into the activity and its stream view, so they are stopped before
        // the view is released below.
        if (keepAliveTimer != null) {
            keepAliveTimer.stop();
        }

        if (stopTimer != null) {
            stopTimer.stop();
        }

        if (presenter != null) {
            presenter.destroy();
        }

        if (getStreamView().isPlaying()) {
            getStreamView().stop();
        }

        getStreamView().release();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The stream paused by onSaveInstanceState plays again, unless the watch-limit question
        // holds it.
        if (getStreamView() != null && getStreamView().isPlaying()
                && binding.actStreamOverlay.getVisibility() != View.VISIBLE) {
            getStreamView().play();
        }

        // KeepAliveTimer's loop ends once the activity is no longer resumed and playing, so each
        // resume starts it again.
        if (keepAliveTimer == null) {
            keepAliveTimer = new RepeatingTask(new KeepAliveTimer());
        }
        keepAliveTimer.start();

        // The camera list is refreshed on every return to the foreground.
        getCamerasFragment().refreshCameras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in loadInstanceState. The view is paused here and
        // resumed in onResume if still prepared.
        outState.putBundle("mStreamPresenter", presenter != null ? presenter.saveState() : null);
        getStreamView().pause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Coming back after an error or stop reselects the presenter's camera. onCameraSelected
        // lets it through because streaming is false. A camera whose stream is still being asked
        // for (as onCreate's) is not asked for again.
        if (!streaming && presenter != null && !presenter.isStarting()) {
            onCameraSelected(presenter.getCameraModel());
        }
    }

    /**
     * The body is posted to the UI thread because it changes views. The selection is cleared with
     * -1, the same value resetStreamState uses.
     */
    @Override
    public void onCameraAccessExpired(@NonNull CameraModel cameraModel) {
        runOnUiThread(() -> {
            showMessage("Access to " + cameraModel.getName() + " expired!");
            StreamActivity.this.resetLayout();
            StreamActivity.this.stopStream();
            StreamActivity.this.getCamerasFragment().reloadCameras();
            StreamActivity.this.getCamerasFragment().setCameraId(-1);
        });
    }

    /**
     * Both finish variants call plain finish, so leaving this screen skips the shared-element exit
     * transition.
     */
    @Override
    public void finishAfterTransition() {
        super.finish();
    }


    /**
     * streaming is set before the view is touched, so selecting the same camera again while the
     * stream starts is ignored by onCameraSelected.
     */
    @Override
    public void onStreamUrlReady(final int mode, @NonNull final String streamURL) {
        streaming = true;
        getStreamController().setTitle(presenter != null ? presenter.getCameraName() : null);

        try {
            // Any earlier playback is stopped first. The spinner stays up until onPlaybackStarted
            // hides it.
            stopStream();
            getStreamView().setVisibility(View.VISIBLE);
            getStreamView().requestFocus();
            showLoading(true);
            getStreamView().setStream(mode, streamURL);
        } catch (final Exception ex) {
            // If starting throws, the spinner is hidden and the failure shown as a failed playback
            // is, which clears streaming so the camera can be selected again.
            showLoading(false);
            onStreamError(presenter != null ? presenter.getCameraModel() : null,
                    AppContainer.getInstance(this).isMobileDataEnabled(), ErrorCode.UNDEF);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);

        // Fullscreen follows orientation: landscape enters it and portrait leaves it. The zoom is
        // cleared so a scale from the old size does not carry over.
        setFullscreen(getStreamView().isLandscape());
        ZoomEngine zoomEngine = getStreamView().getZoomEngine();
        if (zoomEngine != null) {
            zoomEngine.clear();
        }
    }


    @Override
    public void supportFinishAfterTransition() {
        super.finish();
    }

    /**
     * A null camera is always ignored. For example, picking the camera already streaming does
     * nothing, picking it again after an error (streaming false) restarts it, and picking a
     * different camera always starts it.
     */
    @Override
    public void onCameraSelected(final CameraModel cameraModel) {
        if (cameraModel != null
                && (!cameraModel.equals(presenter != null ? presenter.getCameraModel() : null) || !streaming)) {
            // Any error snackbar left from a previous camera is dismissed before the new request.
            setErrorMessage(null);

            getCamerasFragment().setCameraId(cameraModel.getId());

            startStream(cameraModel, AppContainer.getInstance(this).isMobileDataEnabled());
        }
    }

    @Override
    public boolean loadInstanceState(Bundle savedInstanceState) {
        // Returns false when there is no saved bundle, no presenter, or the presenter declines the
        // bundle; onCreate then starts fresh from the intent.
        return savedInstanceState != null
                && presenter != null
                && presenter.restoreState(savedInstanceState.getBundle("mStreamPresenter"));
    }

    /**
     * Used when the user declines the still-watching question. It clears the list selection, stops
     * playback, restores the shrunk layout and hides the overlay so onResume may play again.
     */
    public final void resetStreamState() {
        getCamerasFragment().setCameraId(-1);
        stopStream();
        resetLayout();
        binding.actStreamOverlay.setVisibility(View.GONE);
    }

    public final void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
    }

    public final void setupStreamView() {
        if (getStreamView() != null) {
            getStreamView().setCustomController(getStreamController());
        }

        if (getStreamView() != null) {
            getStreamView().addStreamListener(new StreamListener() {

                // A failed playback is reported as UNDEF, which shows the generic message and
                // clears streaming so the camera can be picked again.
                @Override
                public void onPlaybackFailed() {
                    StreamActivity.this.stopStream();

                    if (presenter != null) {
                        onStreamError(presenter.getCameraModel(),
                                AppContainer.getInstance(StreamActivity.this).isMobileDataEnabled(),
                                ErrorCode.UNDEF);
                    }
                }

                @Override
                public void onPlaybackReady() {
                    if (getStreamView() != null) {
                        getStreamView().play();
                    }
                }

                @Override
                public void onPlaybackEnded() {
                    StreamListener.super.onPlaybackEnded();
                }

                // Once frames play, the orientation is unlocked, the toolbar hidden and the
                // spinner removed. The content cap is raised from resetLayout's 0.381966 to
                // 0.763932.
                @Override
                public void onPlaybackStarted() {
                    ResourceArrays.unlockOrientation(StreamActivity.this);
                    if (getToolbar() != null) {
                        getToolbar().setVisibility(View.GONE);
                    }
                    if (getStreamView() != null) {
                        StreamActivity.this.setFullscreen(getStreamView().isLandscape());
                    }
                    StreamActivity.this.showLoading(false);

                    if (getContentFrameLayout() != null) {
                        getContentFrameLayout().setMaxHeightPercent(0.763932F);
                    }

                    if (binding.actStreamOverlay != null) {
                        binding.actStreamOverlay.setVisibility(View.GONE);
                    }

                    // Stopping the old timer keeps a single still-watching loop per playback, even
                    // when playback restarts.
                    if (StreamActivity.this.stopTimer != null) {
                        StreamActivity.this.stopTimer.stop();
                    }

                    // Ask the user after the camera's watch limit whether they are still watching
                    if (presenter != null && presenter.getCameraModel() != null
                            && presenter.getCameraModel().getWatchLimitMinutes() > 0) {
                        // Minutes become seconds here and milliseconds in the timer, e.g. a
                        // 30-minute limit gives 1800 s, then a 1,800,000 ms sleep.
                        StreamActivity.this.stopTimer = new RepeatingTask(new AutoStopTimer(
                                presenter.getCameraModel().getWatchLimitMinutes()
                                        * 60));
                        StreamActivity.this.stopTimer.start();
                    }
                }
            });
        }
    }

    public final void startStream(@NonNull CameraModel cameraModel, boolean mobileEnabled) {
        // streaming is cleared so it stays false until onStreamUrlReady runs for this request.
        stopStream();
        streaming = false;

        if (presenter != null) {
            presenter.startStream(cameraModel, mobileEnabled);
        }

        // The camera id is logged as a string under the standard select_content event.
        Bundle bundle = new Bundle();
        bundle.putString("item_id", String.valueOf(cameraModel.getId()));
        bundle.putString("content_type", "Camera");
        analytics.logEvent("select_content", bundle);
    }

    /**
     * Exceptions are swallowed so that error and cleanup paths calling this always go on; nothing
     * happens when the view is not playing.
     */
    public final void stopStream() {
        try {
            if (getStreamView().isPlaying()) {
                getStreamView().stop();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Hiding the overlay matters because onResume will not resume playback while it is visible.
     */
    public final void resumeFromDialog() {
        getStreamView().play();
        binding.actStreamOverlay.setVisibility(View.GONE);
    }

    public final void pauseForDialog() {
        getStreamView().pause();
        // The visible overlay also tells onResume to keep the stream paused while the question is
        // open.
        binding.actStreamOverlay.setVisibility(View.VISIBLE);
    }

    public final void exitFullscreen() {
        applyLayoutMode(View.VISIBLE);
        getContentFrameLayout().setBackgroundColor(Color.WHITE);
        ResourceArrays.showSystemUi(this);
    }

    public final MaxHeightFrameLayout getContentFrameLayout() {
        return mContentFrameLayout;
    }

    public final LoadingView getLoadingView() {
        return mLoadingView;
    }

    public final StreamController getStreamController() {
        return mStreamController;
    }

    public final StreamView getStreamView() {
        return mStreamView;
    }

    public final TextView getTextView() {
        return mTextView;
    }

    public final Toolbar getToolbar() {
        return mToolbar;
    }

    public final void setCamerasFragment(@NonNull CamerasFragment camerasFragment) {
        mCamerasFragment = camerasFragment;
    }

    public final void setContentFrameLayout(@NonNull MaxHeightFrameLayout contentFrameLayout) {
        mContentFrameLayout = contentFrameLayout;
    }

    public final void setLoadingView(@NonNull LoadingView loadingView) {
        mLoadingView = loadingView;
    }

    public final void setStreamController(@NonNull StreamController streamController) {
        mStreamController = streamController;
    }

    public final void setStreamView(@NonNull StreamView streamView) {
        mStreamView = streamView;
    }

    public final void setTextView(@NonNull TextView textView) {
        mTextView = textView;
    }

    public final void setToolbar(@NonNull Toolbar toolbar) {
        mToolbar = toolbar;
    }

    public final void applyLayoutMode(int textViewVisibility) {
        // VISIBLE turns the height cap on and shows the text view; any other value turns the cap
        // off and sets that visibility on the text view.
        getContentFrameLayout().setMaxHeightEnabled(textViewVisibility == View.VISIBLE);
        getTextView().setVisibility(textViewVisibility);
    }

    public final void resetLayout() {
        // Restores the pre-playback state: shrunk orientation locked, spinner hidden, toolbar
        // shown and the content cap back to 0.381966.
        ResourceArrays.setOrientation(this, getStreamView().getShrunkOrientation());
        getLoadingView().showProgress(false);
        getToolbar().setVisibility(View.VISIBLE);
        getContentFrameLayout().setMaxHeightPercent(0.381966F);
    }

    public final CamerasFragment getCamerasFragment() {
        return mCamerasFragment;
    }

    /** Dismisses the stream's error snackbar when one is shown (its one caller passes null). */
    public final void setErrorMessage(@Nullable String message) {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    /**
     * Periodically asks whether the user is still watching and stops the stream when they are not.
     */
    public final class AutoStopTimer implements Runnable {
        /**
         * Cleared only by the dialog's cancel listener, which ends the loop after the current
         * dialog is dismissed.
         */
        private boolean running;
        private final int delaySeconds;

        public AutoStopTimer(int delaySeconds) {
            this.delaySeconds = delaySeconds;
            this.running = true;
        }

        @Override
        public void run() {
            try {
                // Setup custom lock for waiting on async dialog
                final ReentrantLock mutex = new ReentrantLock(true);
                final Condition asyncCondition = mutex.newCondition();

                while (running) {
                    mutex.lock();

                    try {
                        // Sleeps for the whole limit before each question; with 1800 seconds that
                        // is 1,800,000 ms between prompts.
                        RepeatingTask.sleep(delaySeconds * 1000);

                        StreamActivity.this.runOnUiThread(() -> {
                            Dialog dialog = new AlertDialog.Builder(StreamActivity.this)
                                    .setTitle(R.string.dlg_still_watching_title)
                                    .setPositiveButton(R.string.dlg_still_watching_yes,
                                            (dialogInterface, which) -> {
                                                StreamActivity.this.resumeFromDialog();
                                                dialogInterface.dismiss();
                                            })
                                    .setNegativeButton(R.string.dlg_still_watching_no,
                                            (dialogInterface, which) -> {
                                                // Cancelling, like pressing back, runs the cancel
                                                // listener and then the dismiss listener, so the
                                                // stream is reset and the worker is woken to see
                                                // running false.
                                                dialogInterface.cancel();
                                            })
                                    .setOnCancelListener(dialogInterface -> {
                                        StreamActivity.this.resetStreamState();
                                        running = false;
                                    })
                                    .setOnDismissListener(dialogInterface -> {
                                        // Release "lock"
                                        asyncCondition.signalAll();
                                        // Signal and unlock run on the UI thread that took the
                                        // lock in the show listener, so both calls are made by the
                                        // lock's holder.
                                        mutex.unlock();
                                    })
                                    .create();

                            // The stream is paused only once the dialog is on screen; this runs on
                            // the UI thread.
                            dialog.setOnShowListener(dialogInterface -> {
                                mutex.lock();
                                StreamActivity.this.pauseForDialog();
                            });

                            try {
                                // No dialog is shown while the activity finishes, and errors from
                                // show are ignored.
                                if (!StreamActivity.this.isFinishing()) {
                                    dialog.show();
                                }
                            } catch (final Exception ignored) {
                            }
                        });

                        // Wait until the dialog signals its dismissal
                        asyncCondition.await();
                    } finally {
                        mutex.unlock();
                    }
                }
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Keeps the stream session alive while the activity is in the foreground and playing.
     */
    public final class KeepAliveTimer implements Runnable {
        /**
         * Written on the UI thread and read by the worker only after the latch opens, so the
         * worker sees the value just computed.
         */
        private boolean active = true;

        @Override
        public void run() {
            try {
                while (true) {
                    // Sleep for 2.5 minutes
                    RepeatingTask.sleep(150000);

                    // The check runs on the UI thread, and the loop waits for it before reading
                    // the flag.
                    CountDownLatch checked = new CountDownLatch(1);
                    StreamActivity.this.runOnUiThread(() -> {
                        // The stream counts as active only if the activity is resumed, not
                        // finishing, has a presenter, and its view is both ready and playing; any
                        // false ends the loop.
                        active =
                                StreamActivity.this.isResumedNow() && !StreamActivity.this.isFinishing()
                                        && presenter != null
                                        && StreamActivity.this.getStreamView().isReady()
                                        && StreamActivity.this.getStreamView().isPlaying();
                        checked.countDown();
                    });
                    checked.await();

                    // After a break the runnable returns; onResume starts the task again.
                    if (!active) {
                        break;
                    }

                    if (presenter != null) {
                        // A keep-alive is sent roughly every 150 seconds for as long as every
                        // condition above holds.
                        presenter.sendKeepAlive();
                    }
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}
