package com.talrovik.presentation.ui.user.password;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.talrovik.R;

import unnamed.BaseActivity;
import unnamed.DaycareService;
import unnamed.ForgotPassPresenter;

public class ForgotPassActivity extends BaseActivity implements ForgotPassPresenter.Callback {

	/**
	 * Creates an {@link android.content.Intent Intent} that opens {@code ForgotPassActivity}.
	 *
	 * @param context The {@link android.content.Context Context} to provide the new Intent with
	 * @return the {@link android.content.Intent Intent} to open a new {@code ForgotPassActivity}
	 */
	public static Intent createIntent(final Context context) {
		return new Intent(context, ForgotPassActivity.class);
	}

	public EditText emailEdit;

	public ForgotPassPresenter presenter;

	private void onSubmitClicked(View view) {
		submitReset();
	}

	/**
	 * The activity closes only after the user acknowledges the reset dialog.
	 */
	private void onResetDialogDismissed(DialogInterface dialog, int which) {
		dialog.dismiss();
		finish();
	}

	/** {@inheritDoc} */
	@Override
	public boolean loadInstanceState(@Nullable Bundle savedInstanceState) {
		// if we have a stored state, then we'll want to restore the presenter state
		if (savedInstanceState != null && savedInstanceState.containsKey("mPresenter")) {
			// Uses the presenter, so onCreate must create it before calling this method.
			presenter.restoreState(savedInstanceState.getBundle("mPresenter"));
			return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public void onEmailError(int error) {
		emailEdit.setError(getString(error));
		emailEdit.requestFocus();
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		// The layout must be inflated before the fields, button and progress view can be looked
		// up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpass);
		emailEdit = findViewById(R.id.act_registration_edittext_email);
		findViewById(R.id.act_forgotpass_button_submit).setOnClickListener(view -> onSubmitClicked(view));
		// setup the progress view
		setProgressView(findViewById(R.id.act_forgotpass_progressbar));
		setupToolbarById(R.id.act_forgotpass_toolbar);
		// init the presenter
		presenter = new ForgotPassPresenter(this, DaycareService.getInstance(this));
		// restore the presenter state, if any
		loadInstanceState(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detached after super, once the activity no longer shows presenter results.
		presenter.destroy();
	}

	/** {@inheritDoc} */
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// The "mPresenter" key must match the one read in loadInstanceState.
		outState.putBundle("mPresenter", presenter.saveState());
		super.onSaveInstanceState(outState);
	}

	/** {@inheritDoc} */
	@Override
	public void onPasswordReset() {
		new AlertDialog.Builder(this).setTitle(R.string.forgotpass_reset_title)
				.setMessage(R.string.forgotpass_reset_message)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> onResetDialogDismissed(dialog, which))
				.show();
	}

	/**
	 * Attempt to submit a password lost request through the presenter for the entered email address.
	 */
	public void submitReset() {
		// The old error is cleared before the request so that onEmailError can set a new one.
		hideKeyboard();
		// reset the errors
		emailEdit.setError(null);
		// use the presenter to pass on the request
		presenter.requestReset(emailEdit.getText().toString());
	}

}
