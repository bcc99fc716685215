/*
 * Shows a dialog telling the user their e-mail address is not verified and offering to resend the
 * verification mail. The address comes from saved state or, failing that, from the fragment
 * arguments, and it is saved again when state is saved. The buttons are bound once the dialog is
 * shown. Cancel, success and failure each notify the host's callback, if one is attached, and
 * dismiss the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.talrovik.R;

public class UnverifiedEmailDialog extends BaseDialogFragment  {
	/**
	 * The callback is set only when the host context implements ScreenHost.Callback and is cleared
	 * on detach, so every use checks it for null.
	 */
	public ScreenHost.Callback callback;
	public String email;

	/**
	 * Reads the e-mail address from the bundle, if it holds one.
	 */
	public boolean restoreEmail(final Bundle bundle) {
		if (bundle != null && bundle.containsKey("mEmail")) {
			this.email = bundle.getString("mEmail");
			return true;
		}
		return false;
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof ScreenHost.Callback) callback = (ScreenHost.Callback) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("mEmail", email);
		super.onSaveInstanceState(outState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Saved state takes precedence over the arguments, so a recreated dialog keeps the address
		// it last saved.
		if (!restoreEmail(savedInstanceState)) {
			restoreEmail(getArguments());
		}

		Dialog ret = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.title_frg_notverified)
				.setMessage(R.string.info_verify_email)
				.setNegativeButton(R.string.dialog_cancel, null)
				.setPositiveButton(R.string.dialog_send, null)
				.create();

		// The listeners are attached on show because getButton returns the buttons only after the
		// dialog is shown. A button's own click listener also bypasses the automatic dismiss, so
		// the dialog stays open while the resend request runs.
		ret.setOnShowListener(dialog -> bindDialogButtons(ret, dialog));

		return ret;
	}

	private void bindDialogButtons(final Dialog dlg, final DialogInterface dialogInterface) {
		final AlertDialog alertDialog = (AlertDialog) dlg;
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onResendClicked(dialogInterface, v));
		alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> onCancelClicked(dialogInterface, v));
	}

	private void onResendClicked(DialogInterface dialogInterface, View v) {
		DaycareService.getInstance(requireHostContext()).requestVerificationEmail(email,
				result -> onVerificationEmailSent(dialogInterface, (ApiResult) result),
				(result, values) -> onVerificationEmailFailed(dialogInterface, result, values));
	}

	private void onCancelClicked(DialogInterface dialogInterface, View v) {
		if (callback != null) callback.onActionFinished();
		if (dialogInterface != null) dialogInterface.dismiss();
	}

	private void onVerificationEmailSent(final DialogInterface dialogInterface, ApiResult result) {
		if (callback != null) {
			callback.onActionFinished();
			callback.showMessage(R.string.success_email_verify);
		}
		if (dialogInterface != null) dialogInterface.dismiss();
	}

	/**
	 * Whatever the failure result, the host is shown the EMAIL_NOT_VERIFIED error code.
	 */
	private void onVerificationEmailFailed(DialogInterface dialogInterface, ApiResult result, Object... values) {
		if (callback != null) {
			callback.onActionFinished();
			callback.showErrorCode(ErrorCode.EMAIL_NOT_VERIFIED.getCode());
		}
		if (dialogInterface != null) dialogInterface.dismiss();
	}
}
