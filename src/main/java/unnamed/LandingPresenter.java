package unnamed;

import android.os.Bundle;

/** Loads the signed-in user for the "More" page's profile header. */
public class LandingPresenter implements Presenter {
    public interface Callback extends BaseView {
        void onUserLoaded(UserProfile userProfile);
    }

    private Callback callback;
    private Repository repository;
    private UserProfile user;
    private Repository.Cancelable request;

    public LandingPresenter(Callback callback, Repository repository) {
        attach(callback, repository);
    }

    /** A new view (and repository) for a presenter that outlived its old view. */
    public void attach(Callback callback, Repository repository) {
        this.callback = callback;
        this.repository = repository;
    }

    /** Shows the user known so far, then asks the server for the current one. */
    public void start() {
        if (user != null && callback != null) {
            callback.onUserLoaded(user);
        }
        if (request != null && request.isActive()) {
            return;
        }
        request = repository.getUserInfo(this::onUserInfo, (result, extras) -> {
            if (callback != null) {
                CallbackHelper.showError(callback, result);
            }
        });
    }

    private void onUserInfo(UserProfile userProfile) {
        user = userProfile;
        if (callback != null && userProfile != null) {
            callback.onUserLoaded(userProfile);
        }
    }

    @Override
    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putParcelable("mUser", user);
        return state;
    }

    @Override
    public boolean restoreState(Bundle state) {
        if (state == null) {
            return false;
        }
        user = state.getParcelable("mUser");
        return true;
    }

    @Override
    public void destroy() {
        callback = null;
        if (request != null && request.isActive()) {
            request.cancel();
        }
    }
}
