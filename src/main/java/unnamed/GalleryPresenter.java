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

    public GalleryPresenter(PresenterListener listener, DaycareService service) {
        this.listener = listener;
        this.service = service;
    }

    /** Loads count pictures of the child from offset start; forceReload skips the cached ones. */
    public void loadPictures(String childId, String start, String count, boolean forceReload) {
        if (request != null && request.isActive()) {
            request.cancel();
        }
        listener.showProgress();
        request = service.fetchPictures(forceReload, childId, Integer.parseInt(start), Integer.parseInt(count),
                data -> {
                    galleryData = (GalleryData) data;
                    if (listener != null) {
                        listener.hideProgress();
                        listener.setGalleryData(galleryData);
                    }
                },
                (result, extras) -> {
                    if (listener != null) {
                        listener.hideProgress();
                        CallbackHelper.showError(listener, result);
                    }
                });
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
