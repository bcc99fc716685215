package unnamed;

import com.talrovik.presentation.ui.gallery.PictureActivity;

/** Shows a failed picture load on the PictureActivity that asked for it. */
public final class PictureLoadListener implements Repository.ErrorCallback {
    private final PictureActivity activity;

    public PictureLoadListener(PictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiResult<Object> result, Object... extras) {
        PictureActivity.showLoadError(activity, result, extras);
    }
}
