/*
 * Checks and trims the daycare code and child name, then sends them with the relation through
 * Repository.requestChildAccess, showing progress until one of the two callbacks hides it. The
 * trimmed inputs are kept in fields so saveState can record them together with whether a call is
 * still running. restoreState replays requestChild from those values. destroy cancels the call and
 * drops the view, and every later callback sees the null view and returns.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.talrovik.R;

/**
 * Sends a request for access to a child (daycare code, child's name, the user's relation to the
 * child). Both text fields are required; a request still running when the screen is recreated is
 * sent again.
 */
public class RequestChildPresenter implements Presenter {
    public View view;
    public Repository repository;
    public Repository.Cancelable request;
    public String daycareCode;
    public String childName;
    public int relation;

    public RequestChildPresenter(View view, Repository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void requestChild(String daycareCode, String childName, int relation) {
        // Null after destroy, so late calls do nothing.
        if (view == null) return;
        // Trimming before the emptiness test makes whitespace-only input such as "  " count as
        // missing; the null checks keep trim from throwing.
        if (TextUtils.isEmpty(daycareCode == null ? null : daycareCode.trim())
                || TextUtils.isEmpty(childName == null ? null : childName.trim())) {
            view.showInputError(R.string.error_field_required);
            return;
        }
        // Stored trimmed, so a replay after restore sends exactly what was sent before.
        this.daycareCode = daycareCode.trim();
        this.childName = childName.trim();
        this.relation = relation;
        // Only the newest request's outcome reaches the view.
        if (request != null && request.isActive()) request.cancel();
        view.showProgress();
        request = repository.requestChildAccess(this.daycareCode, this.childName, relation, result -> {
            if (view == null) return;
            view.hideProgress();
            view.showRequestSuccess();
        }, (result, extras) -> {
            if (view == null) return;
            view.hideProgress();
            // The extras are ignored; only the error code's message resource is shown.
            view.showRequestError(result.getErrorCode().getMessageRes());
        });
    }

    @Override
    public Bundle saveState() {
        Bundle state = new Bundle();
        // True only while the call is still running; a finished or cancelled call is not replayed.
        state.putBoolean("isRequesting", request != null && request.isActive());
        state.putString("mDaycareCode", daycareCode);
        state.putString("mChildName", childName);
        state.putInt("mRelation", relation);
        return state;
    }

    @Override
    public boolean restoreState(Bundle state) {
        if (state == null) return false;
        if (state.getBoolean("isRequesting", false)) {
            requestChild(state.getString("mDaycareCode"), state.getString("mChildName"), state.getInt("mRelation"));
        }
        // True for any non-null bundle, even when nothing was replayed.
        return true;
    }

    @Override
    public void destroy() {
        if (request != null && request.isActive()) request.cancel();
        // Clearing both fields stops later callbacks from touching the destroyed view.
        request = null;
        view = null;
    }

    public interface View extends BaseView {
        void showRequestSuccess();

        void showRequestError(int messageRes);

        void showInputError(int messageRes);
    }
}
