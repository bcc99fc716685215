/*
 * Drives the videos tab. start or reload cancels any request in flight, shows progress and asks
 * DaycareService for the list with the current sort. onLoaded caches the VideoList and hands it to
 * the listener; onFailed shows the error. The sort field and order survive recreation through
 * saveState and restoreState, which must run before start for the restored sort to be used.
 * destroy cancels the request and drops the listener, so late callbacks are ignored.
 */
package unnamed;

import android.os.Bundle;

/** Loads the daycare's video list for the videos tab, newest first unless restored otherwise. */
public class VodPresenter implements Presenter {

    public interface Listener extends BaseView {
        void onVodRepoLoaded(VideoList videoList);
    }

    /** All sites. */
    public static final String ALL_SITES = "";

    private Listener listener;
    private final DaycareService service;
    private Repository.Cancelable request;
    /**
     * The last list loaded, kept so onResume can show it without a fetch.
     */
    private VideoList videoList;
    /**
     * Defaults used when no state is restored: by date, descending.
     */
    private VideoSortField sortField = VideoSortField.DATE;
    private SortOrder sortOrder = SortOrder.DESC;

    public VodPresenter(Listener listener, DaycareService service) {
        this.listener = listener;
        this.service = service;
    }

    /** Shows the list, from the repository's cache when it has one. */
    public void start() {
        // Cancelling first means only the newest request can call back.
        cancel();
        listener.showProgress();
        request = service.fetchVoDVideos(this::onLoaded, this::onFailed, ALL_SITES, sortField, sortOrder);
    }

    /** Fetches the list from the server again (pull to refresh). */
    public void reload() {
        cancel();
        listener.showProgress();
        request = service.reloadVoDVideos(this::onLoaded, this::onFailed, ALL_SITES, sortField, sortOrder);
    }

    /** Shows the loaded list again, e.g. to a view made anew. */
    public void onResume() {
        // Nothing is delivered before the first load or after destroy.
        if (videoList != null && listener != null) {
            listener.onVodRepoLoaded(videoList);
        }
    }

    private void onLoaded(Object result) {
        videoList = (VideoList) result;
        // Null after destroy; a callback arriving then only updates the cache.
        if (listener != null) {
            listener.hideProgress();
            listener.onVodRepoLoaded(videoList);
        }
    }

    /**
     * Extras are ignored; the error goes through CallbackHelper to the listener.
     */
    private void onFailed(ApiResult<Object> result, Object... extras) {
        if (listener != null) {
            listener.hideProgress();
            CallbackHelper.showError(listener, result);
        }
    }

    @Override
    public Bundle saveState() {
        Bundle state = new Bundle();
        // The sort field is saved by enum name and the order by its code; restoreState reads them
        // back under the same keys.
        state.putString("SortField", sortField.name());
        state.putInt("SortOrder", sortOrder.getCode());
        return state;
    }

    @Override
    public boolean restoreState(Bundle state) {
        // Without the field key, nothing is restored and the defaults stay.
        if (state == null || !state.containsKey("SortField")) {
            return false;
        }
        // valueOf throws IllegalArgumentException for a name that is not a VideoSortField
        // constant.
        sortField = VideoSortField.valueOf(state.getString("SortField"));
        sortOrder = SortOrder.fromCode(state.getInt("SortOrder"));
        return true;
    }

    @Override
    public void destroy() {
        cancel();
        listener = null;
    }

    private void cancel() {
        if (request != null && request.isActive()) {
            request.cancel();
        }
        // Cleared whether or not the request was still active.
        request = null;
    }
}
