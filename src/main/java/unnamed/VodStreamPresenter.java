package unnamed;

import android.os.Bundle;

/** Gets the stream of a chosen video (its play URL and token) and hands it to the listener. */
public class VodStreamPresenter implements Presenter {

    public interface Listener {
        void showProgress();

        void hideProgress();

        /** A message by string resource. */
        void onStatusChanged(int status);

        void onMessage(String message);

        void showVideoStream(VideoInfo videoInfo);

        /** The session is no longer valid. */
        void onRefresh();
    }

    private Listener listener;
    private final DaycareService service;
    private Repository.Cancelable request;
    /** The video whose stream is being fetched; null when none is. */
    private String pendingVideoId;

    public VodStreamPresenter(Listener listener, DaycareService service) {
        this.listener = listener;
        this.service = service;
    }

    public void selectVideo(String videoId) {
        if (request != null && request.isActive()) {
            request.cancel();
        }
        pendingVideoId = videoId;
        listener.showProgress();
        request = service.fetchVoDVideoStream(videoId,
                result -> {
                    pendingVideoId = null;
                    if (listener != null) {
                        listener.hideProgress();
                        listener.showVideoStream((VideoInfo) result);
                    }
                },
                (result, extras) -> {
                    pendingVideoId = null;
                    if (listener == null) {
                        return;
                    }
                    listener.hideProgress();
                    ErrorCode errorCode = result.getErrorCode();
                    if (errorCode == ErrorCode.INVALID_SESSION_ID) {
                        listener.onRefresh();
                    } else if (errorCode == ErrorCode.UNDEF && result.hasMessage()) {
                        listener.onMessage(result.getMessage());
                    } else {
                        listener.onStatusChanged(errorCode.getMessageRes());
                    }
                });
    }

    @Override
    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putString("PendingVideoId", pendingVideoId);
        return state;
    }

    /** A stream still being fetched when the state was saved is asked for again. */
    @Override
    public boolean restoreState(Bundle state) {
        if (state == null || state.getString("PendingVideoId") == null) {
            return false;
        }
        selectVideo(state.getString("PendingVideoId"));
        return true;
    }

    @Override
    public void destroy() {
        if (request != null && request.isActive()) {
            request.cancel();
        }
        listener = null;
    }
}
