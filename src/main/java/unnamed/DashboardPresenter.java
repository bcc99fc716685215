package unnamed;

import android.os.Bundle;

import com.talrovik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the dashboard's message card with what the user should know about the account's children:
 * that none is linked yet, or which ones still wait for the daycare to approve access. No such
 * notice hides the card; a notice that differs from the last one shown opens it again even after
 * the user closed it.
 */
public class DashboardPresenter implements Presenter {
    public View view;
    public Repository repository;
    public Repository.Cancelable request;
    /** The notice last shown ("" for none, null before any). */
    public String message;

    public DashboardPresenter(View view, Repository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void start() {
        if (view == null) return;
        if (request != null && request.isActive()) request.cancel();
        request = repository.fetchChildren(this::showNotice, (result, extras) -> {
            if (view != null) CallbackHelper.showError(view, result);
        });
    }

    public void showNotice(List<Child> children) {
        if (view == null) return;
        String notice;
        if (children == null || children.isEmpty()) {
            notice = view.getString(R.string.dashboard_message_no_children);
        } else {
            List<String> pending = new ArrayList<>();
            for (Child child : children) {
                if (!child.isActive()) pending.add(child.getName());
            }
            notice = pending.isEmpty() ? "" : view.getString(R.string.dashboard_message_pending_access, String.join(", ", pending));
        }
        boolean changed = !notice.equals(message);
        message = notice;
        view.showMessageCard(notice, changed);
    }

    @Override
    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putString("mMessage", message);
        return state;
    }

    @Override
    public boolean restoreState(Bundle state) {
        if (state == null || state.getString("mMessage") == null) return false;
        message = state.getString("mMessage");
        if (view != null) view.showMessageCard(message, false);
        return true;
    }

    @Override
    public void destroy() {
        if (request != null && request.isActive()) request.cancel();
        request = null;
        view = null;
    }

    public interface View extends BaseView {
        void showMessageCard(String message, boolean now);

        String getString(int resId, Object... formatArgs);
    }
}
