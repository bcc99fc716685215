package unnamed;

import android.os.Bundle;

/** Loads a child's gallery pictures for a GalleryFragment and keeps the last set over recreation. */
public class GalleryPresenter implements Presenter {

    public interface PresenterListener extends BaseView {
        void setGalleryData(GalleryData galleryData);
    }

    private PresenterListener listener;
    private final DaycareService service;
    private Repository.Cancelable request;
    private GalleryData galleryData;
    private String albumId;
    private String shownAlbumId;

    public GalleryPresenter(PresenterListener listener, DaycareService service) {
        this.listener = listener;
        this.service = service;
    }

    /** Loads count pictures of the child from offset start; forceReload skips the cached ones. */
    public void loadPictures(String childId, String start, String count, boolean forceReload) {
        // A replaced load runs on and its answer is dropped: a cancel would drop the call from the request cache, and
        // a newer load of that album would append its pictures to the album again instead of joining the call.
        albumId = childId;
        listener.showProgress();
        request = service.fetchPictures(forceReload, childId, Integer.parseInt(start), Integer.parseInt(count),
                data -> {
                    if (!childId.equals(albumId)) {
                        return;
                    }
                    galleryData = (GalleryData) data;
                    shownAlbumId = childId;
                    if (listener != null) {
                        listener.hideProgress();
                        listener.setGalleryData(galleryData);
                    }
                },
                (result, extras) -> {
                    if (listener != null && childId.equals(albumId)) {
                        listener.hideProgress();
                        CallbackHelper.showError(listener, result);
                    }
                });
    }

    /** Whether the pictures shown are this child's album. */
    public boolean shows(Child child) {
        return child != null && String.valueOf(child.getId()).equals(shownAlbumId);
    }

    @Override
    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putParcelable("GalleryData", galleryData);
        return state;
    }

    /** Shows the restored pictures at once; false when there were none. */
    @Override
    public boolean restoreState(Bundle state) {
        if (state == null) {
            return false;
        }
        state.setClassLoader(GalleryData.class.getClassLoader());
        galleryData = state.getParcelable("GalleryData");
        if (galleryData == null) {
            return false;
        }
        listener.setGalleryData(galleryData);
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
