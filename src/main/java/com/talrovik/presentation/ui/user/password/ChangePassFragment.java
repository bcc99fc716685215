package com.talrovik.presentation.ui.user.password;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.talrovik.R;

import unnamed.ChangePassPresenter;
import unnamed.DaycareService;
import unnamed.UserProfile;
import unnamed.VisibilityFragment;

public class ChangePassFragment extends VisibilityFragment implements ChangePassPresenter.Callback {

	/**
	 * Hosts implement this to decide where the user goes when the password screen is left.
	 */
	public interface NavigationListener {
		void onNavigateBack();
	}

	public ChangePassFragment.NavigationListener listener;
	public ChangePassPresenter presenter;

	public EditText newPasswordEdit;
	public EditText confirmPasswordEdit;

	private void onChangeClicked(View view) {
		attemptPasswordChange();
	}

	/**
	 * Returns false when there is no saved state or no "mPresenter" entry, so the caller can fall
	 * back to the arguments.
	 */
	public boolean restorePresenterState(@Nullable final Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("mPresenter")) {
			presenter.restoreState(savedInstanceState.getBundle("mPresenter"));
			return true;
		}
		return false;
	}

	/**
	 * Attempt to submit a new password through the presenter. Nothing is submitted if the new password has not been
	 * confirmed; in that case the field errors are shown instead.
	 */
	public void attemptPasswordChange() {
		// reset the errors
		newPasswordEdit.setError(null);
		confirmPasswordEdit.setError(null);

		// don't bother doing anything if the new passwords don't match!
		if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
			// The mismatch error is always shown; focus goes to the new password if it is also
			// invalid, otherwise to the confirmation.
			confirmPasswordEdit.setError(getString(R.string.error_confirm_password_bad));
			//is the new password valid?
			if (!ChangePassPresenter.isPasswordValid(newPasswordEdit.getText().toString())) {
				newPasswordEdit.setError(getString(R.string.error_invalid_password));
				newPasswordEdit.requestFocus();
			} else {
				confirmPasswordEdit.requestFocus();
			}
		} else {
			// Matching passwords, including two empty ones, go straight to the presenter, which
			// reports problems through onPasswordError.
			if (presenter != null) {
				presenter.changePassword(newPasswordEdit.getText().toString());
			}
		}
	}

	public void setUserModel(final UserProfile userModel) {
		// update the user model
		if (presenter == null) {
			// The presenter can be created here first if the host sets the model before
			// onCreateView runs.
			presenter = new ChangePassPresenter(this, DaycareService.getInstance(getHostActivity()), userModel);
		} else {
			presenter.setUserModel(userModel);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onPasswordError(int fieldError) {
		newPasswordEdit.setError(getString(fieldError));
		newPasswordEdit.requestFocus();
	}

	/** {@inheritDoc} */
	@Override
	public void onNavigateBack() {
		if (listener != null) {
			listener.onNavigateBack();
		} else {
			// Without a host listener, leaving this screen logs out.
			logout();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The listener is only set when the host activity implements NavigationListener.
		if (context instanceof ChangePassFragment.NavigationListener) {
			listener = (ChangePassFragment.NavigationListener) context;
		}
	}

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_changepass, container, false);
		newPasswordEdit = rootView.findViewById(R.id.frg_changepass_edittext_newpass);
		confirmPasswordEdit = rootView.findViewById(R.id.frg_changepass_edittext_confirmpass);
		rootView.findViewById(R.id.frg_changepass_button_changepass).setOnClickListener(view -> onChangeClicked(view));
		// create the presenter unless setUserModel already did
		if (presenter == null) {
			// A presenter made here has no user model until restored state or the arguments supply
			// one.
			presenter = new ChangePassPresenter(this, DaycareService.getInstance(getHostActivity()));
		}
		// restore presenter
		if (!restorePresenterState(savedInstanceState) && getArguments() != null) {
			// no saved presenter state, so take the user model from the arguments
			presenter.setUserModel((UserProfile) getArguments().getParcelable("UserModel"));
		}
		return rootView;
	}

	/** {@inheritDoc} */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.destroy();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onDetach() {
		super.onDetach();
		// Releases the host activity reference once the fragment leaves it.
		listener = null;
	}

	/** {@inheritDoc} */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The "mPresenter" key must match the one read in restorePresenterState.
		outState.putBundle("mPresenter", presenter.saveState());
		super.onSaveInstanceState(outState);
	}

}
