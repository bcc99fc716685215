package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Gets a camera's stream token from the server and turns it into the URL the stream view plays,
 * and keeps the token alive while the camera is watched. The camera's live video plays (StreamView
 * mode 1) unless the device is on a metered (mobile) network and the user has not allowed streams
 * over mobile data: then its snapshots show, one JPEG at a time (mode 0).
 */
public class StreamPresenter implements Presenter {
    public static final int MODE_IMAGE = 0;
    public static final int MODE_VIDEO = 1;

    /** The screen that shows the stream. Callbacks come on the UI thread unless noted. */
    public interface ViewCallback {
        void onStreamUrlReady(int mode, String streamUrl);

        void onStreamError(CameraModel cameraModel, boolean highQuality, ErrorCode errorCode);

        void showLoading(boolean loading);

        void onUnauthorized();

        /** The user's access to the camera has ended; may be called off the UI thread. */
        void onCameraAccessExpired(CameraModel cameraModel);
    }

    private ViewCallback view;
    private final DaycareService service;
    private final DaycareApi api;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Repository.Cancelable request;
    private CameraModel cameraModel;
    private boolean highQuality;
    private volatile String videoToken;

    public StreamPresenter(ViewCallback view, DaycareService service, DaycareApi api) {
        this.view = view;
        this.service = service;
        this.api = api;
    }

    /** highQuality: the user allows live video over mobile data; the server streams in high quality. */
    public void startStream(CameraModel cameraModel, boolean highQuality) {
        cancelRequest();
        this.cameraModel = cameraModel;
        this.highQuality = highQuality;
        videoToken = null;
        if (view != null) {
            view.showLoading(true);
        }
        request = service.requestStream(String.valueOf(cameraModel.getId()), String.valueOf(highQuality),
                token -> onTokenReceived(cameraModel, highQuality, (String) token),
                (result, extras) -> onRequestFailed(cameraModel, highQuality, result.getErrorCode()));
    }

    private void onTokenReceived(CameraModel camera, boolean highQuality, String token) {
        request = null;
        videoToken = token;
        String streamId = String.valueOf(camera.getId());
        if (view != null) {
            if (highQuality || !isNetworkMetered()) {
                view.onStreamUrlReady(MODE_VIDEO, DaycareApi.ImageUrlBuilder.buildLiveStreamUrl(streamId, token));
            } else {
                view.onStreamUrlReady(MODE_IMAGE, DaycareApi.ImageUrlBuilder.buildSnapshotUrl(streamId, token));
            }
        }
    }

    private boolean isNetworkMetered() {
        if (!(view instanceof Context)) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) ((Context) view).getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity != null && connectivity.isActiveNetworkMetered();
    }

    private void onRequestFailed(CameraModel camera, boolean highQuality, ErrorCode errorCode) {
        request = null;
        if (view == null) {
            return;
        }
        if (errorCode == ErrorCode.INVALID_SESSION_ID || errorCode == ErrorCode.INVALID_SECURITY_TOKEN) {
            view.onUnauthorized();
        } else if (errorCode == ErrorCode.ACCESS_DENIED) {
            view.onCameraAccessExpired(camera);
        } else {
            view.onStreamError(camera, highQuality, errorCode);
        }
    }

    /**
     * Tells the server the stream is still watched. Blocks on the network, so it is called from a
     * background thread (the screens' keep-alive timers).
     */
    public void sendKeepAlive() {
        CameraModel camera = cameraModel;
        String token = videoToken;
        if (camera == null || token == null) {
            return;
        }
        ErrorCode errorCode = ApiResult.from(api.keepAlive(String.valueOf(camera.getId()), token)).getErrorCode();
        if (errorCode == ErrorCode.ACCESS_DENIED) {
            videoToken = null;
            ViewCallback current = view;
            if (current != null) {
                current.onCameraAccessExpired(camera);
            }
        } else if (errorCode == ErrorCode.INVALID_SESSION_ID || errorCode == ErrorCode.INVALID_SECURITY_TOKEN) {
            mainHandler.post(() -> {
                if (view != null) {
                    view.onUnauthorized();
                }
            });
        }
    }

    /** True while the token asked for by startStream has not come. */
    public boolean isStarting() {
        return request != null;
    }

    public CameraModel getCameraModel() {
        return cameraModel;
    }

    public String getCameraName() {
        return cameraModel != null ? cameraModel.getName() : null;
    }

    @Override
    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putParcelable("CameraModel", cameraModel);
        state.putBoolean("HighQuality", highQuality);
        return state;
    }

    /** True when a camera was restored; the screen then starts it again. */
    @Override
    public boolean restoreState(Bundle state) {
        if (state == null) {
            return false;
        }
        state.setClassLoader(getClass().getClassLoader());
        cameraModel = state.getParcelable("CameraModel");
        highQuality = state.getBoolean("HighQuality", highQuality);
        return cameraModel != null;
    }

    @Override
    public void destroy() {
        cancelRequest();
        view = null;
    }

    private void cancelRequest() {
        if (request != null && request.isActive()) {
            request.cancel();
        }
        request = null;
    }
}
