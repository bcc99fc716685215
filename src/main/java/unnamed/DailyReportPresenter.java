package unnamed;

import android.os.Bundle;

import java.util.Date;

/**
 * Loads a child's daily reports: the latest, a picked date, or the one before or after the report
 * shown. The report type sent to the server: "0" that date (empty: the latest), "1" the one
 * before, "2" the one after.
 */
public class DailyReportPresenter implements Presenter {
    public static final String TYPE_DATE = "0";
    public static final String TYPE_PREVIOUS = "1";
    public static final String TYPE_NEXT = "2";

    public interface Callback extends BaseView {
        void showReport(DailyReport report);

        /** date: the date asked for ("" for the latest), or the absent day for CHILD_WAS_ABSENT. */
        void showError(ApiResult result, ErrorCode errorCode, String requestType, String date);
    }

    private Callback callback;
    private final DaycareService service;
    private Repository.Cancelable request;
    private Child child;
    private DailyReport report;

    public DailyReportPresenter(Callback callback, DaycareService service) {
        this.callback = callback;
        this.service = service;
    }

    public Child getChild() {
        return child;
    }

    public boolean isLoaded() {
        return report != null;
    }

    /**
     * Shows the child's latest report; the child already chosen keeps the day shown or loading (the spinner repeats a
     * pick), and a pick of that child again retries a load that failed.
     */
    public void selectChild(Child child) {
        if (this.child != null && child != null && this.child.getId() == child.getId()
                && (report != null || request != null && request.isActive())) {
            return;
        }
        this.child = child;
        report = null;
        load(TYPE_DATE, "");
    }

    /** date as DaycareApi.DATE_FORMAT. */
    public void selectChildAndDate(Child child, String date) {
        this.child = child;
        load(TYPE_DATE, date);
    }

    public void loadDate(Date date) {
        load(TYPE_DATE, DaycareApi.DATE_FORMAT.format(date));
    }

    public void showPrevious() {
        if (report != null) {
            load(TYPE_PREVIOUS, DaycareApi.DATE_FORMAT.format(report.getDate()));
        }
    }

    public void showNext() {
        if (report != null) {
            load(TYPE_NEXT, DaycareApi.DATE_FORMAT.format(report.getDate()));
        }
    }

    private void load(String type, String date) {
        if (child == null || callback == null) {
            return;
        }
        cancel();
        callback.showProgress();
        request = service.fetchDailyReportModel(String.valueOf(child.getId()), date, type,
                result -> {
                    report = (DailyReport) result;
                    if (callback != null) {
                        callback.hideProgress();
                        callback.showReport(report);
                    }
                },
                (result, extras) -> {
                    if (callback == null) {
                        return;
                    }
                    callback.hideProgress();
                    String shownDate = date;
                    if (result.getErrorCode() == ErrorCode.CHILD_WAS_ABSENT && extras.length > 0 && extras[0] instanceof DailyReport) {
                        shownDate = DaycareApi.DATE_FORMAT.format(((DailyReport) extras[0]).getDate());
                        // The absent day is the one shown: previous and next go on from it.
                        report = (DailyReport) extras[0];
                    }
                    callback.showError(result, result.getErrorCode(), type, shownDate);
                });
    }

    @Override
    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putParcelable("Child", child);
        if (report != null) {
            state.putLong("ReportDate", report.getDate().getTime());
            state.putString("ReportHtml", report.getHtml());
        }
        return state;
    }

    /** Shows the restored report again; false when none was saved. */
    @Override
    public boolean restoreState(Bundle state) {
        if (state == null) {
            return false;
        }
        state.setClassLoader(Child.class.getClassLoader());
        child = state.getParcelable("Child");
        if (!state.containsKey("ReportDate")) {
            return false;
        }
        report = new DailyReport(new Date(state.getLong("ReportDate")), state.getString("ReportHtml"));
        if (callback != null) {
            callback.showReport(report);
        }
        return true;
    }

    @Override
    public void destroy() {
        cancel();
        callback = null;
    }

    private void cancel() {
        if (request != null && request.isActive()) {
            request.cancel();
        }
        request = null;
    }
}
