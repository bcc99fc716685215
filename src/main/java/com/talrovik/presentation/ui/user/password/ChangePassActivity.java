package com.talrovik.presentation.ui.user.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentManager;

import com.talrovik.R;
import com.talrovik.presentation.ui.DashboardActivity;

import unnamed.BaseActivity;
import unnamed.UserProfile;

public class ChangePassActivity extends BaseActivity implements ChangePassFragment.NavigationListener {

	public boolean backToDashboard;
	public ChangePassFragment fragment;
	public FragmentManager fragmentManager;

	/**
	 * Creates an {@link android.content.Intent Intent} that opens the {@code ChangePassActivity} with the supplied user
	 * details pre-populated in the fields.
	 *
	 * @param context A {@link android.content.Context Context} to be used by the new Intent to access application
	 *                resources
	 * @param userModel A {@link UserProfile} to be used to populate the fields of the activity with the current user
	 *                  information
	 * @return the {@link android.content.Intent Intent} to open a new {@code ChangePassActivity}
	 */
	public static Intent createIntent(final Context context, final UserProfile userModel) {
		// Equivalent to passing false for the back flag, so navigating back from this screen logs
		// out instead of opening the dashboard.
		return createIntentWithBackFlag(context, userModel, false);
	}

	/**
	 * Creates an {@link android.content.Intent Intent} that opens the {@code ChangePassActivity} with the supplied user
	 * details pre-populated in the fields.
	 *
	 * @param context A {@link android.content.Context Context} to be used by the new Intent to access application
	 *                resources
	 * @param userModel A {@link UserProfile} to be used to populate the fields of the activity with the current user
	 *                  information
	 * @param backToDashboard {@code true} if navigating back should open the dashboard, {@code false} otherwise
	 * @return the {@link android.content.Intent Intent} to open a new {@code ChangePassActivity}
	 */
	public static Intent createIntentWithBackFlag(final Context context, final UserProfile userModel,
			final boolean backToDashboard) {
		// The extra keys "UserModel" and "BackToDashboard" must match the keys read in onCreate.
		return new Intent(context, ChangePassActivity.class).putExtra("UserModel", userModel)
				.putExtra("BackToDashboard", backToDashboard);
	}

	@Override
	public boolean loadInstanceState(@Nullable final Bundle savedInstanceState) {
		// Uses fragmentManager, so onCreate must assign it before calling this method.
		if (savedInstanceState != null && savedInstanceState.containsKey("mChangePassFragment")) {
			fragment = (ChangePassFragment) fragmentManager.getFragment(savedInstanceState, "mChangePassFragment");
			backToDashboard = savedInstanceState.getBoolean("BackToDashboard", backToDashboard);
			return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public void onNavigateBack() {
		// Set from the intent extra; when it is false, leaving this screen ends the session.
		if (backToDashboard) {
			// open the dashboard as a fresh task
			startWithExtras(DashboardActivity.IntentFactory.createIntent(this)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		} else {
			logout();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		// The layout must be inflated before the toolbar, progress view and fragment lookups
		// below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pass);
		setupToolbarById(R.id.act_changepass_toolbar);
		setProgressView(findViewById(R.id.act_changepass_progressbar));

		// setup the fragment manager
		fragmentManager = getSupportFragmentManager();

		// After recreation the fragment reference comes from the saved bundle, so the intent
		// extras are only read on a fresh start.
		if (!loadInstanceState(savedInstanceState)) {
			// if the bundle wasn't present we need to load our fragment references from their ids
			fragment = (ChangePassFragment) fragmentManager.findFragmentById(R.id.act_changepass_fragment);
			// grab arguments from intent
			final Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// Falls back to the field's current value, which is false on a fresh instance.
				backToDashboard = bundle.getBoolean("BackToDashboard", backToDashboard);
				if (bundle.containsKey("UserModel")) {
					// Assumes the layout always holds the fragment; setUserModel works whether or
					// not its presenter exists yet.
					fragment.setUserModel(bundle.getParcelable("UserModel"));
				}
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button is only intercepted in dashboard mode; otherwise the base activity handles
		// it.
		if (backToDashboard && item.getItemId() == android.R.id.home) {
			final Intent upIntent = new Intent(this, DashboardActivity.class);
			upIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			TaskStackBuilder.create(this).addNextIntent(upIntent).startActivities();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** {@inheritDoc} */
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// Null when the layout's fragment was never found; the fragment state is then left out of
		// the bundle.
		if (fragment != null) {
			fragmentManager.putFragment(outState, "mChangePassFragment", fragment);
		}
		// Written before super so the entries are part of the saved state.
		outState.putBoolean("BackToDashboard", backToDashboard);
		super.onSaveInstanceState(outState);
	}

}
