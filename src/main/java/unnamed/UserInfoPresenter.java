package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import com.talrovik.R;

/** Edits the signed-in user's profile and picture. */
public class UserInfoPresenter implements Presenter {
    public interface UserInfoView extends BaseView {
        void showUser(UserProfile user);

        void showAvatar(String url);
    }

    private UserInfoView view;
    private Repository repository;
    /** The profile being edited, and as the server last had it. */
    private UserProfile user;
    private UserProfile saved;
    private Repository.Cancelable saveRequest;
    private Repository.Cancelable uploadRequest;

    public UserInfoPresenter(UserInfoView view, Repository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void setUser(UserProfile user) {
        this.user = user;
        this.saved = copy(user);
        if (view != null) {
            view.showUser(user);
        }
    }

    public UserProfile getUser() {
        return user;
    }

    public void save() {
        if (user == null) {
            return;
        }
        if (saveRequest != null && saveRequest.isActive()) {
            saveRequest.cancel();
        }
        view.showProgress();
        saveRequest = repository.updateUserInfoForm(user, updated -> {
            if (updated != null) {
                user = updated;
            }
            saved = copy(user);
            if (view != null) {
                view.hideProgress();
                view.showUser(user);
                view.showError(R.string.success_profile_saved);
            }
        }, this::onFailure);
    }

    /** Drops the edits not sent yet: the profile goes back to what the server has. */
    public void discardChanges() {
        if (saveRequest != null && saveRequest.isActive()) {
            saveRequest.cancel();
        }
        user = copy(saved);
    }

    /** Sends a new profile picture (a file path) and shows it once stored. */
    public void uploadAvatar(String path) {
        if (user == null || path == null) {
            return;
        }
        if (uploadRequest != null && uploadRequest.isActive()) {
            uploadRequest.cancel();
        }
        String userId = Integer.toString(user.getUserId());
        view.showProgress();
        uploadRequest = repository.updateProfilePicture(1, userId, path, result -> {
            user.setProfilePicture(true);
            if (saved != null) {
                saved.setProfilePicture(true);
            }
            if (view != null) {
                view.hideProgress();
                view.showAvatar(DaycareApi.Urls.getAvatarUrl(userId));
            }
        }, this::onFailure);
    }

    private void onFailure(ApiResult<Object> result, Object... extras) {
        if (view != null) {
            view.hideProgress();
            CallbackHelper.showError(view, result);
        }
    }

    private static UserProfile copy(UserProfile user) {
        if (user == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            user.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return UserProfile.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putParcelable("mUser", user);
        state.putParcelable("mSavedUser", saved);
        return state;
    }

    @Override
    public boolean restoreState(Bundle state) {
        if (state == null) {
            return false;
        }
        saved = state.getParcelable("mSavedUser");
        user = state.getParcelable("mUser");
        if (view != null && user != null) {
            view.showUser(user);
        }
        return true;
    }

    @Override
    public void destroy() {
        view = null;
        if (saveRequest != null && saveRequest.isActive()) {
            saveRequest.cancel();
        }
        if (uploadRequest != null && uploadRequest.isActive()) {
            uploadRequest.cancel();
        }
    }
}
