/*
 * Shows one child's daily report as HTML in a WebView, with a child spinner, previous and next
 * buttons and a date picker. DailyReportPresenter loads reports and answers through showReport or
 * showError. ChildListPresenter fills the spinner through the inner ChildListCallbacks. A target
 * child and date can come from the arguments, the saved state or setTarget; they wait in fields
 * until the child list is loaded, then selectPendingChild applies them once and clears them. The
 * calendar field tracks the date on screen and is saved together with the presenter and WebView
 * state.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.talrovik.R;
import com.talrovik.presentation.ui.children.LoadingChildSpinner;

import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyReportFragment extends VisibilityFragment
    implements DailyReportPresenter.Callback
{

    public WebView webView;
    /**
     * Date of the report on screen. showReport and onDatePicked set it, and the date picker opens
     * on it.
     */
    public final Calendar calendar;
    public Button pickDateButton;
    public LoadingChildSpinner childSpinner;
    public ProgressBar progressBar;
    public ChildSpinnerAdapter adapter;
    public DailyReportPresenter presenter;
    public ChildListPresenter childListPresenter;
    /**
     * Kept so onDestroyView can dismiss a dialog that is still showing.
     */
    public AlertDialog errorDialog;
    /**
     * Pending target child id, held as a decimal number in a string. targetDate is only ever
     * applied together with it, and both are cleared once used.
     */
    public String targetChildId;
    public String targetDate;

    public DailyReportFragment()
    {
        calendar = Calendar.getInstance();
        targetChildId = null;
        targetDate = null;
    }

    public static DailyReportFragment newInstance()
    {
        return new DailyReportFragment();
    }

    /**
     * Passes the target through the fragment arguments under the same keys restoreState reads, so
     * onCreateView picks it up.
     */
    public static DailyReportFragment newInstanceForTarget(String childId, String date)
    {
        DailyReportFragment dailyreportfragment = new DailyReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mTargetChildId", childId);
        bundle.putString("mTargetDate", date);
        dailyreportfragment.setArguments(bundle);
        return dailyreportfragment;
    }

    /**
     * Does nothing until a child is selected and the fragment has a context.
     */
    public void showDatePicker()
    {
        if (presenter.getChild() != null && getContext() != null)
        {
            // Opens on the shown date (MONTH is zero-based).
            DatePickerDialog datepickerdialog = new DatePickerDialog(getContext(), R.style.AppTheme_AlertDialog, (datePicker, year, month, day) -> onDatePicked(datePicker, year, month, day), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Caps the picker at the current moment so that future dates cannot be chosen.
            datepickerdialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            datepickerdialog.show();
            return;
        } else
        {
            return;
        }
    }

    /**
     * Copies each key present in the bundle into the WebView, the calendar or the target fields.
     * It then returns true only when a presenter exists and reports it is loaded, even if the
     * bundle was null. onCreateView uses that result to skip the saved-instance bundle.
     */
    public final boolean restoreState(Bundle bundle)
    {
        if (bundle != null)
        {
            if (bundle.containsKey("mWebView"))
            {
                // Needs webView, so this method must run only after onCreateView has found the
                // view.
                webView.restoreState(bundle.getBundle("mWebView"));
            }
            if (bundle.containsKey("CurrentDate"))
            {
                calendar.setTimeInMillis(bundle.getLong("CurrentDate"));
            }
            if (bundle.containsKey("mTargetDate"))
            {
                targetDate = bundle.getString("mTargetDate");
            }
            if (bundle.containsKey("mTargetChildId"))
            {
                targetChildId = bundle.getString("mTargetChildId");
            }
        }
        DailyReportPresenter currentPresenter = presenter;
        return currentPresenter != null && currentPresenter.isLoaded();
    }

    /**
     * Delegates to the presenter, which loads the report and answers through showReport or
     * showError; a tap is ignored while no presenter exists.
     */
    public void goToPreviousDay()
    {
        DailyReportPresenter currentPresenter = presenter;
        if (currentPresenter != null)
        {
            currentPresenter.showPrevious();
        }
    }

    public void goToNextDay()
    {
        DailyReportPresenter currentPresenter = presenter;
        if (currentPresenter != null)
        {
            currentPresenter.showNext();
        }
    }

    /**
     * Stores the target and applies it at once only when initialized. Otherwise onLazyInit,
     * onViewStateRestored or onChildrenLoaded apply it later.
     */
    public void setTarget(String childId, String date)
    {
        targetChildId = childId;
        targetDate = date;
        if (isInitialized())
        {
            selectPendingChild();
        }
    }

    /**
     * Needs a target, the spinner and a non-empty adapter. Without them it returns and keeps the
     * target for a later call.
     */
    public final void selectPendingChild()
    {
        // Waits for the child list: a target is applied against the loaded children.
        if (targetChildId != null && childSpinner != null && !adapter.isEmpty())
        {
            // A non-numeric id throws NumberFormatException here. For example, a target of "42"
            // matching the child at position 3 moves the spinner to position 3.
            int childId = Integer.parseInt(targetChildId);
            for (int i = 0; i < adapter.getCount(); i++)
            {
                Child child = adapter.getItem(i);
                if (child != null && childId == child.getId())
                {
                    childSpinner.childSpinner.setSelection(i);
                    break;
                }
            }
            // Cleared whether or not a child matched, so each target is tried only once. With no
            // match the spinner keeps its current selection, and the date still goes to whichever
            // child is selected.
            targetChildId = null;
            if (targetDate != null && presenter != null)
            {
                if (childSpinner.childSpinner.getSelectedItem() != null)
                {
                    presenter.selectChildAndDate((Child)childSpinner.childSpinner.getSelectedItem(), targetDate);
                }
                // Cleared even when nothing is selected, so the date is dropped in that case.
                targetDate = null;
            }
        }
    }

    /**
     * Wraps a plain message as a report so that it appears in the WebView in place of report
     * content.
     */
    public void showReportMessage(Date date, String html)
    {
        showReport(new DailyReport(date, html));
    }

    @Override
    public void showReport(DailyReport dailyreport)
    {
        // The calendar is updated before the view checks, so the picker follows the shown date
        // even when the views are gone.
        calendar.setTime(dailyreport.getDate());
        if (webView != null)
        {
            // The base URL gives the inline HTML an origin for resolving relative references,
            // decoded as UTF-8.
            webView.loadDataWithBaseURL("https://www.reports.example", dailyreport.getHtml(), "text/html", "UTF-8", null);
        }
        if (pickDateButton != null)
        {
            pickDateButton.setText(DateFormatter.format(calendar.getTime()));
            return;
        } else
        {
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_daily_report, viewgroup, false);
        pickDateButton = (Button)view.findViewById(R.id.frg_dailyreport_button_pickDate);
        childSpinner = (LoadingChildSpinner)view.findViewById(R.id.frg_dailyreport_spinner);
        webView = (WebView)view.findViewById(R.id.frg_dailyreport_webview);
        progressBar = (ProgressBar)view.findViewById(R.id.frg_dailyreport_progressbar);

        view.findViewById(R.id.frg_dailyreport_button_prev).setOnClickListener(button -> onPrevClicked(button));
        view.findViewById(R.id.frg_dailyreport_button_next).setOnClickListener(button -> onNextClicked(button));
        view.findViewById(R.id.frg_dailyreport_button_pickDate).setOnClickListener(button -> onPickDateClicked(button));

        setListeners(ViewHelper.progressView(progressBar));

        adapter = new ChildSpinnerAdapter(getContext());
        childSpinner.childSpinner.setAdapter(adapter);
        childSpinner.childSpinner.setEmptyView(view.findViewById(R.id.listview_empty));
        childSpinner.childSpinner.setOnlyUserSelections(false);
        childSpinner.childSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Acts only while the fragment is visible to the user and attached, so selections made
            // in the background do not reach the presenter.
            private void selectChildAt(int i)
            {
                if (getUserVisibleHint() && isAdded())
                {
                    presenter.selectChild(adapter.getItem(i));
                }
            }

            // Position i is looked up in the adapter only when the delayed runnable runs, 250 ms
            // later, so the item at that position at that time is used.
            @Override
            public void onItemSelected(AdapterView adapterview, View view, int i, long l)
            {
                // Load the report for the selected child after a short delay
                childSpinner.postDelayed(() -> selectChildAt(i), 250L);
            }

            @Override
            public void onNothingSelected(AdapterView adapterview)
            {
            }
        });


        WebViewUtils.configure(webView);
        // Presenters are created only when absent, so a fragment whose view is re-created keeps
        // its existing presenters.
        if (presenter == null)
        {
            presenter = new DailyReportPresenter(this, DaycareService.getInstance(getHostActivity()));
        }
        if (childListPresenter == null)
        {
            childListPresenter = new ChildListPresenter(new ChildListCallbacks(), DaycareService.getInstance(getHostActivity()));
        }
        // Arguments are read first. The saved bundle is read only when that did not leave a loaded
        // presenter, so on a first launch with arguments both are read and a null bundle does
        // nothing.
        if (!restoreState(getArguments()))
        {
            restoreState(bundle);
        }
        return view;
    }

    @Override
    public void onDestroyView()
    {
        if (errorDialog != null)
        {
            errorDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        if (presenter != null)
        {
            // These two keys are read back in onLazyInit, not in restoreState.
            bundle.putBundle("mPresenter", presenter.saveState());
        }
        if (childListPresenter != null)
        {
            bundle.putBundle("mChildListPresenter", childListPresenter.saveState());
        }
        if (calendar != null)
        {
            bundle.putLong("CurrentDate", calendar.getTimeInMillis());
        }

        // targetDate is saved only along with a target child, matching selectPendingChild, which
        // uses the date only with a child.
        if (targetChildId != null)
        {
            bundle.putString("mTargetChildId", targetChildId);
            bundle.putString("mTargetDate", targetDate);
        }
        if (webView != null)
        {
            Bundle webViewState = new Bundle();
            webView.saveState(webViewState);
            bundle.putBundle("mWebView", webViewState);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onViewStateRestored(Bundle bundle)
    {
        super.onViewStateRestored(bundle);
        // Applies a target restored with the view once the spinner exists.
        selectPendingChild();
    }

    @Override
    public void showError(ApiResult apiresult, ErrorCode errorcode, String requestType, String date)
    {
        // Errors that arrive after the fragment is detached are dropped.
        if (isAdded())
        {
            // An absent child is reported inline in the page, dated the absent day, with no dialog.
            if (errorcode == ErrorCode.CHILD_WAS_ABSENT)
            {
                // The date string must match DaycareApi.DATE_FORMAT, parsed from position 0.
                showReportMessage(DaycareApi.DATE_FORMAT.parse(date, new ParsePosition(0)), getString(errorcode.getMessageRes(), date));
                return;
            }
            String message;
            if (errorcode == ErrorCode.DAILYREPORT_NOT_FOUND || errorcode == ErrorCode.DAILYREPORT_NOT_APPROVED)
            {
                // The request type picks the text. "0" with an empty date uses the latest-report
                // text, shows it inline dated now and then shows the dialog as well. "0" with a
                // date, "1" and "2" use the dated, previous and next texts.
                switch (requestType)
                {
                case "0":
                    if (date.equals(""))
                    {
                        message = getString(R.string.error_no_daily_reports_latest);
                        showReportMessage(Calendar.getInstance().getTime(), message);
                        break;
                    }
                    message = getString(R.string.error_no_daily_reports_date, date);
                    break;

                case "1":
                    message = getString(R.string.error_no_daily_reports_prev, date);
                    break;

                case "2":
                    message = getString(R.string.error_no_daily_reports_next, date);
                    break;

                default:
                    // An unknown request type gives a dialog with no message text.
                    message = null;
                    break;
                }
            } else
            if (errorcode == ErrorCode.UNDEF && apiresult.hasMessage())
            {
                message = apiresult.getMessage();
            } else
            {
                message = getString(errorcode.getMessageRes());
            }
            // For INVALID_SESSION_ID the button reads logout, and onErrorDialogButton turns the
            // click into a logout.
            errorDialog = (new AlertDialog.Builder(getActivity())).setTitle("Error").setMessage(message).setPositiveButton(errorcode == ErrorCode.INVALID_SESSION_ID ? R.string.title_logout : android.R.string.ok, (dialog, which) -> onErrorDialogButton(errorcode, dialog, which)).setIconAttribute(android.R.attr.alertDialogIcon).create();
            // The dialog is shown only while the activity is alive, because showing a window over
            // a finishing or destroyed activity fails.
            if (errorDialog != null && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed())
            {
                errorDialog.show();
            }
        }
    }

    @Override
    public void onLazyInit(Bundle bundle)
    {
        if (bundle != null)
        {
            childListPresenter.restoreState(bundle.getBundle("mChildListPresenter"));
            presenter.restoreState(bundle.getParcelable("mPresenter"));
        }
        if (targetChildId != null)
        {
            selectPendingChild();
        }
        childListPresenter.loadChildren();
    }



    private void onErrorDialogButton(ErrorCode errorcode, DialogInterface dialoginterface, int which)
    {
        if (errorcode == ErrorCode.INVALID_SESSION_ID)
        {
            getHostActivity().logout();
            return;
        }
        if (webView != null)
        {
            webView.requestFocus();
            return;
        } else
        {
            return;
        }
    }

    private void onDatePicked(DatePicker datepicker, int year, int month, int day)
    {
        // Hour and minute are set to zero, but seconds and milliseconds keep the calendar's
        // earlier values.
        calendar.set(year, month, day, 0, 0);
        if (presenter != null)
        {
            presenter.loadDate(calendar.getTime());
        }
    }

    private void onPrevClicked(View view)
    {
        goToPreviousDay();
    }

    private void onNextClicked(View view)
    {
        goToNextDay();
    }

    private void onPickDateClicked(View view)
    {
        showDatePicker();
    }

    /**
     * Static accessors let code outside an instance reach the presenter, the adapter and the
     * pending-selection step.
     */
    public static DailyReportPresenter getPresenter(DailyReportFragment dailyreportfragment)
    {
        return dailyreportfragment.presenter;
    }

    public static ChildSpinnerAdapter getAdapter(DailyReportFragment dailyreportfragment)
    {
        return dailyreportfragment.adapter;
    }

    public static void applyPendingSelection(DailyReportFragment dailyreportfragment)
    {
        dailyreportfragment.selectPendingChild();
    }

    // Clase ChildListCallbacks para manejar callbacks de estado de adaptador y selecciones de niños

    public class ChildListCallbacks
        implements ChildListPresenter.ChildListView
    {

        /**
         * setLoading and the two message methods forward to CallbackHelper with this callbacks
         * object.
         */
        @Override
        public void setLoading(boolean flag)
        {
            CallbackHelper.setLoading(this, flag);
        }

        @Override
        public void showProgress()
        {
            // Both progress states keep the spinner visible; only its content switches between
            // progress and the list.
            if (childSpinner != null)
            {
                childSpinner.setVisibility(View.VISIBLE);
                childSpinner.showProgress();
            }
        }

        @Override
        public void showError(int status)
        {
            DailyReportFragment.this.onStatusChanged(status);
        }

        @Override
        public void showErrorMessage(String text)
        {
            CallbackHelper.showErrorMessage(this, text);
        }

        @Override
        public void showErrorCode(int resId)
        {
            CallbackHelper.showErrorCode(this, resId);
        }

        @Override
        public void hideProgress()
        {
            if (childSpinner != null)
            {
                childSpinner.setVisibility(View.VISIBLE);
                childSpinner.showSpinner();
            }
        }

        @Override
        public void showError(String text)
        {
            DailyReportFragment.this.onMessage(text);
        }

        @Override
        public void logout()
        {
            DailyReportFragment.this.onRefresh();
        }

        @Override
        public void onChildrenLoaded(List list)
        {
            if (adapter != null)
            {
                // Children are filtered by Child.DEFAULT_FILTER and sorted by first name before
                // display.
                adapter.setItems(ChildFilter.from(list).filter(Child.DEFAULT_FILTER));
                adapter.setSortType(ChildSpinnerAdapter.SORT_BY_FIRST_NAME);
                if (childSpinner != null)
                {
                    childSpinner.childSpinner.setAdapter(adapter);
                    // A default child goes to the presenter only while visible, when none is
                    // chosen yet and the spinner has a selection after the adapter is reset.
                    if (getUserVisibleHint() && presenter.getChild() == null && childSpinner.childSpinner.getSelectedItem() != null)
                    {
                        presenter.selectChild((Child)childSpinner.childSpinner.getSelectedItem());
                    }
                }
            }
            // Runs last so that a pending target overrides the default selection just made.
            selectPendingChild();
        }
    }

}
