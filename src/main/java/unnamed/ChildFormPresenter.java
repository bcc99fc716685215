package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.util.SparseArray;

import com.talrovik.R;

import org.json.JSONException;

/**
 * Holds the child form's record: loads it, keeps the user's edits in a copy, sends the edits
 * (with the record as loaded to compare against) and uploads a new photo. Edits of a form closed
 * before they were sent are kept as a draft that the next loadChild of that child shows again.
 */
public class ChildFormPresenter implements Presenter {
    /** Drafts by child id: {the record as loaded, the edited record}. */
    public static final SparseArray<ChildRecord[]> DRAFTS = new SparseArray<>();

    public Callback callback;
    public Repository repository;
    /** The record as the server last sent it. */
    public ChildRecord loadedRecord;
    /** The record the form edits. */
    public ChildRecord childRecord;
    public Repository.Cancelable loadRequest;
    public Repository.Cancelable submitRequest;
    public Repository.Cancelable avatarRequest;

    public ChildFormPresenter(Callback callback, Repository repository) {
        this.callback = callback;
        this.repository = repository;
    }

    public ChildRecord getChildRecord() {
        return childRecord;
    }

    public void loadChild(int childId) {
        if (callback == null) return;
        // A record restored from saved state keeps its edits.
        if (childRecord != null && childRecord.getChildId() == childId) {
            callback.showChild(childRecord);
            return;
        }
        ChildRecord[] draft = DRAFTS.get(childId);
        if (draft != null) {
            DRAFTS.remove(childId);
            loadedRecord = draft[0];
            childRecord = draft[1];
            callback.showChild(childRecord);
            return;
        }
        if (loadRequest != null && loadRequest.isActive()) loadRequest.cancel();
        callback.showProgress();
        loadRequest = repository.fetchChildInfoForm(childId, record -> {
            loadedRecord = record;
            childRecord = copy(record);
            if (callback == null) return;
            callback.hideProgress();
            callback.showChild(childRecord);
        }, this::onFailure);
    }

    /** Sends the fields that differ from the record as loaded. */
    public void submit() {
        if (callback == null || childRecord == null) return;
        String formData;
        try {
            formData = childRecord.toJsonWriter(loadedRecord != null ? loadedRecord : childRecord).toJson();
        } catch (JSONException e) {
            CallbackHelper.showError(callback, ApiResult.JSON_ERROR);
            return;
        }
        if (submitRequest != null && submitRequest.isActive()) submitRequest.cancel();
        callback.showProgress();
        submitRequest = repository.updateChildInfoForm(childRecord, formData, record -> {
            loadedRecord = record;
            childRecord = copy(record);
            if (callback == null) return;
            callback.hideProgress();
            callback.showChild(childRecord);
            callback.showMessageRes(R.string.message_child_saved);
        }, this::onFailure);
    }

    /** Keeps the unsent edits for the next time this child's form is opened. */
    public void saveDraft() {
        if (childRecord != null) {
            DRAFTS.put(childRecord.getChildId(), new ChildRecord[]{loadedRecord, childRecord});
        }
    }

    /** Uploads the picture at path as the child's photo, then shows it. */
    public void updateAvatar(String path) {
        if (callback == null || childRecord == null || path == null) return;
        if (avatarRequest != null && avatarRequest.isActive()) avatarRequest.cancel();
        callback.showProgress();
        avatarRequest = repository.updateProfilePicture(0, String.valueOf(childRecord.getChildId()), path, result -> {
            if (callback == null) return;
            callback.hideProgress();
            callback.loadAvatar(childRecord.getEncodedId());
        }, this::onFailure);
    }

    private void onFailure(ApiResult<Object> result, Object... extras) {
        if (callback == null) return;
        callback.hideProgress();
        CallbackHelper.showError(callback, result);
    }

    /** A copy made through the record's parcel form, so edits never touch the loaded record. */
    public static ChildRecord copy(ChildRecord record) {
        if (record == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            record.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return ChildRecord.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putParcelable("mLoadedRecord", loadedRecord);
        state.putParcelable("mChildRecord", childRecord);
        state.putBoolean("isSubmitting", submitRequest != null && submitRequest.isActive());
        return state;
    }

    @Override
    public boolean restoreState(Bundle state) {
        if (state == null || state.getParcelable("mChildRecord") == null) return false;
        loadedRecord = state.getParcelable("mLoadedRecord");
        childRecord = state.getParcelable("mChildRecord");
        if (state.getBoolean("isSubmitting", false)) submit();
        return true;
    }

    @Override
    public void destroy() {
        for (Repository.Cancelable request : new Repository.Cancelable[]{loadRequest, submitRequest, avatarRequest}) {
            if (request != null && request.isActive()) request.cancel();
        }
        callback = null;
    }

    public interface Callback extends BaseView {
        void showChild(ChildRecord child);

        void loadAvatar(String encodedId);

        void showMessageRes(int messageRes);
    }
}
