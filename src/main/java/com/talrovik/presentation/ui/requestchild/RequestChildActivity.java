/*
 * A form screen that sends a request for a child using a daycare code, a child name and a relation
 * from ChildInfoView. Submitting clears old errors and passes the three values to
 * RequestChildPresenter. The presenter answers through showRequestSuccess, showRequestError or
 * showInputError. Success shows a dialog, and onDismiss finishes the activity. The presenter's
 * state is saved under "mPresenter" and restored in onCreate, and activity results are first
 * offered to the child view for QR handling.
 */
package com.talrovik.presentation.ui.requestchild;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.talrovik.R;
import com.talrovik.presentation.ui.requestchild.views.ChildInfoView;

import unnamed.BaseActivity;
import unnamed.DaycareService;
import unnamed.RequestChildPresenter;
import unnamed.RequestSuccessDialogFragment;

public class RequestChildActivity extends BaseActivity implements RequestChildPresenter.View, DialogInterface.OnDismissListener {
    public ChildInfoView childInfoView;
    public RequestChildPresenter presenter;

    public static Intent createIntent(Context context) {
        return new Intent(context, RequestChildActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_requestchild);

        childInfoView = (ChildInfoView) findViewById(R.id.act_requestchild_childinfoview);
        findViewById(R.id.act_requestchild_button_submit).setOnClickListener((v) -> onSubmitClicked(v));


        setProgressView(findViewById(R.id.act_requestchild_progressbar));
        setupToolbarById(R.id.act_requestchild_toolbar);

        // The presenter must exist before loadInstanceState, which restores its state.
        presenter = new RequestChildPresenter(this, DaycareService.getInstance(this));
        loadInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed together with the activity.
        presenter.destroy();
    }

    private void onSubmitClicked(View view) {
        submitRequest();
    }

    public void submitRequest() {
        // Old errors are cleared first, so only errors from this attempt are shown.
        childInfoView.clearErrors();
        presenter.requestChild(childInfoView.getDaycareCode(),
                childInfoView.getChildName(),
                childInfoView.getRelation());
    }

    @Override
    public void showRequestSuccess() {
        RequestSuccessDialogFragment dialogFragment = new RequestSuccessDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "RequestSuccessDialogFragment");
    }

    @Override
    public void showRequestError(int errorMessage) {
        childInfoView.showRequestError(errorMessage);
    }

    @Override
    public void showInputError(int errorMessage) {
        childInfoView.showInputError(errorMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleQrResult returns true when it used the result; other results go to the default
        // handling.
        if (!childInfoView.handleQrResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under "mPresenter", the same key loadInstanceState reads on recreation.
        outState.putBundle("mPresenter", presenter.saveState());
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean loadInstanceState(Bundle bundle) {
        // Returns false on a fresh start or when the bundle has no presenter state, leaving the
        // new presenter as it is.
        if (bundle != null && bundle.containsKey("mPresenter")) {
            presenter.restoreState(bundle.getBundle("mPresenter"));
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dialog that reports its dismissal to this listener closes the screen.
        finish();
    }

}
