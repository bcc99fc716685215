package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's children for the screens that list them (the camera list, the child pickers of
 * the daily report and the gallery). The last list loaded is kept with the saved state.
 */
public class ChildListPresenter implements Presenter {
    public ChildListView view;
    public Repository repository;
    public Repository.Cancelable request;
    public ArrayList<Child> children;

    public ChildListPresenter(ChildListView view, Repository repository) {
        this.view = view;
        this.repository = repository;
    }

    /** The children as the session knows them (fetched from the server the first time). */
    public void loadChildren() {
        load(false);
    }

    /** Fetches the children from the server again, e.g. on pull to refresh. */
    public void reloadChildren() {
        load(true);
    }

    private void load(boolean reload) {
        if (view == null) return;
        if (request != null && request.isActive()) request.cancel();
        view.showProgress();
        if (reload) {
            request = repository.reloadChildren(this::onChildrenLoaded, this::onLoadFailed);
        } else {
            request = repository.fetchChildren(this::onChildrenLoaded, this::onLoadFailed);
        }
    }

    private void onChildrenLoaded(List<Child> result) {
        children = result != null ? new ArrayList<>(result) : new ArrayList<>();
        if (view != null) {
            view.hideProgress();
            view.onChildrenLoaded(children);
        }
    }

    private void onLoadFailed(ApiResult<Object> result, Object... extras) {
        if (view != null) {
            view.hideProgress();
            CallbackHelper.showError(view, result);
        }
    }

    @Override
    public Bundle saveState() {
        Bundle state = new Bundle();
        if (children != null) state.putParcelableArrayList("mChildren", children);
        return state;
    }

    /** Shows the saved list again; false when none was saved. */
    @Override
    public boolean restoreState(Bundle state) {
        if (state == null || !state.containsKey("mChildren")) return false;
        children = state.getParcelableArrayList("mChildren");
        if (view != null && children != null) view.onChildrenLoaded(children);
        return children != null;
    }

    @Override
    public void destroy() {
        if (request != null && request.isActive()) request.cancel();
        request = null;
        view = null;
        repository = null;
    }

    public interface ChildListView extends BaseView {
        void onChildrenLoaded(List<Child> children);
    }
}
