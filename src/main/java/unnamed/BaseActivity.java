package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.talrovik.core.CoreApplication;
import com.talrovik.presentation.ui.DashboardActivity;
import com.talrovik.presentation.ui.LoginActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The base activity that has context utilities
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {
	public Boolean fullScreen = false;
	public Snackbar snackbar;
	public View contentView;
	public View progressView;
	public Boolean resumed = false;
	public FirebaseAnalytics analytics;

	/**
	 * Broadcasts with a "RemoteMessage" extra become a system notification, and their extras are
	 * then dropped so the same intent is not shown twice. Every other broadcast goes to
	 * handleIntent. The receiver only gets broadcasts between onStart and onStop.
	 */
	public final NotificationReceiver notificationReceiver = new NotificationReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras != null && extras.containsKey("RemoteMessage")) {
				showNotification(new ServerEvent((RemoteMessage) extras.get("RemoteMessage")));
				intent.replaceExtras((Bundle) null);
			} else {
				handleIntent(intent);
			}
		}

	};
	/**
	 * Static accessor that ProgressAnimatorListener uses to read the current progress view when an
	 * animation ends.
	 */
	public static View getProgressViewOf(BaseActivity activity) {
		return activity.progressView;
	}

	/**
	 * Dismiss the snackbar
	 */
	private void dismissSnackbar(View view) {
		snackbar.dismiss();
	}

	/**
	 * Animate the progress view in or out
	 */
	private void animateProgress(boolean visible) {
		int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
		// Visibility is set before the fade starts. The listener sets it again when the animation
		// ends.
		progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
		progressView.animate().setDuration(shortAnimTime).alpha(visible ? 1.0F : 0.0F).setListener(new ProgressAnimatorListener(this, visible));
	}

	public void showLoading() {
		if (progressView != null) {
			setProgressVisible(true);
		}
	}

	public void hideLoading() {
		if (progressView != null)
			setProgressVisible(false);
	}

	public void setLoggedIn(boolean fullLogout) {
		// true calls logout() and false only clears the session token. Both then leave for the
		// login screen.
		if (fullLogout)
			getCoreApplication().logout();
		else getCoreApplication().clearSessionToken();

		if (!(this instanceof LoginActivity)) {
			Intent intent = new Intent(this, LoginActivity.class);
			// NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to a
			// signed-in screen. LoginActivity itself stays open.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
	}

	public void showMessageRes(int resId) {
		showSnackbarRes(resId);
	}

	/**
	 * Play an alert tone and vibrate device
	 */
	public void playAlertAndVibrate() {
		try {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
			r.play();

			// Vibrate 2 millis to alert user
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			if (v != null) {
				v.vibrate(2);
			}
		} catch (Exception e) {
			// Any failure, such as a null Ringtone for the default URI, is only printed. A missing
			// alert does not reach the caller.
			e.printStackTrace();
		}
	}

	/**
	 * Get the core application
	 */
	public CoreApplication getCoreApplication() {
		try {
			// Falls back to the application context when getApplication() is not a
			// CoreApplication. That cast also throws ClassCastException if the context is not one
			// either.
			return (CoreApplication) getApplication();
		} catch (ClassCastException e) {
			return (CoreApplication) getApplicationContext();
		}
	}

	/**
	 * Get the progress view
	 */
	public View getProgressView() {
		return progressView;
	}

	/**
	 * Set the progress view
	 */
	public void setProgressView(View progressView) {
		this.progressView = progressView;
	}

	/**
	 * Handle deep link
	 */
	public void handleDeepLink(Uri uri) {
		// Handle verify email
		ArrayList<String> paths = new ArrayList<>(uri.getPathSegments());
		// Only the last path segment is checked. A "verifyemail" or "passwordreset" link with an
		// "id" query parameter queues the id and returns. Every other URI, including one with no
		// path or no id, is stored with setUri.
		if (!paths.isEmpty()) {
			String path = paths.get(paths.size() - 1);
			if (path.equals("verifyemail")) {
				String id = uri.getQueryParameter("id");
				if (id != null) {

					/*
					 * Add the pending response when we verify the email
					 * */

					CoreApplication coreApplication = getCoreApplication();
					if (coreApplication != null)
						coreApplication.getPendingResponses().add(id);

					/*
					 * Clear the intent so we don't handle it again
					 * */

					getIntent().setAction("com.daycarewebwatchds.EXTRAS_HANDLED").setData(null);
					return;
				}
			} else if (path.equals("passwordreset")) {
				String id = uri.getQueryParameter("id");
				if (id != null) {

					/*
					 * Add the pending request if the user wanted to reset their password
					 * */

					CoreApplication coreApplication = getCoreApplication();
					if (coreApplication != null)
						coreApplication.getPendingRequests().add(id);

					/*
					 * Clear the intent so we don't handle it again
					 * */

					getIntent().setAction("com.daycarewebwatchds.EXTRAS_HANDLED").setData(null);
					return;
				}
			}
		}

		/*
		 * Store the deep link uri on the application
		 * */

		getCoreApplication().setUri(uri);
	}

	/**
	 * Handle the intent
	 */
	public void handleIntent(Intent intent) {
		// Intents with no action, or already marked EXTRAS_HANDLED, are ignored.
		if (intent != null && intent.getAction() != null && !intent.getAction().equals("com.daycarewebwatchds.EXTRAS_HANDLED")) {
			if ("com.talrovik.NOTIFICATION".equals(intent.getAction()) || Intent.ACTION_MAIN.equals(intent.getAction())) {
				/*
				 * Handle the core notification, in cases where
				 * 		- SingleTop -> activity.onNewIntent
				 * 		- Default  -> activity.onCreate
				 * */

				if (intent.getExtras() != null) {
					Bundle extras = intent.getExtras();
					if (extras != null) {
						// While resumed, a "CoreNotification" extra opens without marking the
						// intent as handled. Without one, the "type" branch below still applies.
						if (isResumed() && extras.containsKey("CoreNotification")) {
							// Handle the core notification
							openDashboard((ServerEvent) Objects.requireNonNull(extras.get("CoreNotification")));
						} else if (extras.containsKey("CoreNotification")) {
							// When not resumed, the action is marked handled and the key removed
							// after opening. A redelivered or recreated intent then does not open
							// the dashboard again.
							openDashboard((ServerEvent) Objects.requireNonNull(extras.get("CoreNotification")));
							intent.setAction("com.daycarewebwatchds.EXTRAS_HANDLED");
							intent.removeExtra("CoreNotification");
						} else if (extras.containsKey("type")) {
							// Handle one off Firebase notifications
							openDashboard(new ServerEvent(extras));
							intent.setAction("com.daycarewebwatchds.EXTRAS_HANDLED");
							intent.removeExtra("type");
						}
					}
				}
			} else {
				// Only ACTION_VIEW with non-null data is treated as a deep link.
				if (Intent.ACTION_VIEW.equals(intent.getAction())) {
					// Handle deep links
					Uri uri = intent.getData();
					if (uri != null) {
						handleDeepLink(uri);
					}
				}
			}
		}
	}

	/**
	 * Open the dashboard
	 */
	public void openDashboard(ServerEvent event) {
		// Does nothing inside DashboardActivity. SINGLE_TOP lets an existing top instance receive
		// the event through onNewIntent instead of starting a new one.
		if (!(this instanceof DashboardActivity)) {
			Intent intent = new Intent(NotificationReceiver.ACTION, null, this, DashboardActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("CoreNotification", event);
			startActivity(intent);
		}
	}

	/**
	 * Hide the keyboard from the screen
	 */
	public void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Apply immersive mode to the window so its fullscreen
	 */
	public void applyImmersiveMode() {
		Window window = getWindow();
		WindowCompat.setDecorFitsSystemWindows(window, false);
		WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
		windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
		// Show transient bars by swipe
		windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
	}

	/**
	 * Return true if this activity is currently resumed
	 */
	public boolean isResumedNow() {
		return resumed;
	}

	@Override
	public void showErrorMessage(String message) {
		CallbackHelper.showErrorMessage(this, message);
	}

	public boolean loadInstanceState(Bundle bundle) {
		return bundle != null;
	}

	/**
	 * Show a snackbar with a string resource
	 */
	public void showSnackbarRes(int resId) {
		showSnackbar(getString(resId));
	}

	/**
	 * Show a snackbar message
	 */
	public void showSnackbar(String message) {
		if (contentView == null) {
			// Looked up once and cached for later snackbars.
			contentView = findViewById(android.R.id.content);
		}
		// One snackbar is built per activity and reused, and it stays until OK is pressed.
		if (snackbar == null) {
			snackbar = Snackbar.make(contentView, message, Snackbar.LENGTH_INDEFINITE)
					.setAction(android.R.string.ok, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissSnackbar(v);
						}
					});
		}
		// When already visible, only the text changes, so a new message replaces the old one
		// instead of queueing.
		if (snackbar.isShown()) {
			snackbar.setDuration(Snackbar.LENGTH_INDEFINITE).setText(message);
		} else {
			snackbar.setText(message).show();
		}
	}

	public void showNotification(ServerEvent notification) {
		postNotification(notification);
	}

	/**
	 * Set the action bar title by string resource id
	 */
	public void setActionBarTitleRes(int titleId) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(titleId);
		}
	}

	/**
	 * Set the action bar title
	 */
	public void setActionBarTitle(String title) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title);
		}
	}

	/**
	 * Use this to set whether the activity is in fullscreen mode
	 */
	public void setFullScreen(boolean fullscreen) {
		applyFullScreen(fullscreen, null);
	}

	/**
	 * Apply fullscreen mode
	 */
	@SuppressWarnings("deprecation")
	public void applyFullScreen(boolean fullscreen, View.OnSystemUiVisibilityChangeListener onSystemUiVisibilityChangeListener) {
		if (fullscreen) {
			// The flag is kept so onWindowFocusChanged can reapply immersive mode.
			this.fullScreen = true;
			applyImmersiveMode();
		} else {
			this.fullScreen = false;
			clearFullScreen();
		}
	}

	/**
	 * Setup the toolbar by view id
	 */
	public ActionBar setupToolbarById(int viewId) {
		return setupToolbarByIdWithHome(viewId, true);
	}

	/**
	 * Setup the toolbar by view id
	 */
	public ActionBar setupToolbarByIdWithHome(int viewId, boolean home) {
		return configureToolbar((Toolbar) findViewById(viewId), home);
	}

	/**
	 * Setup the toolbar to display a back button with the home button enabled
	 */
	public ActionBar setupToolbar(Toolbar toolbar) {
		return configureToolbar(toolbar, true);
	}

	/**
	 * Setup the toolbar, optionally displaying a back button with the home button enabled
	 */
	public ActionBar configureToolbar(Toolbar toolbar, boolean home) {
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
			actionBar.setDisplayHomeAsUpEnabled(home);
		return actionBar;
	}

	/**
	 * Post a notification for the given event
	 */
	public void postNotification(ServerEvent notification) {
		Intent intent = new Intent(this, DashboardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("CoreNotification", notification);
		intent.setAction("com.talrovik.NOTIFICATION");
		// The event's hashCode is the request code, so different events get separate
		// PendingIntents. An equal request code reuses its slot, and FLAG_UPDATE_CURRENT refreshes
		// the extras. Android 12 and later require an explicit mutability flag.
		PendingIntent pendingIntent = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.getActivity(this, notification.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) : PendingIntent.getActivity(this, notification.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			// Posting again with the same notification id replaces that notification.
			notificationManager.notify(notification.getNotificationId(), new NotificationFactory(this)
					.create(notification)
					.setContentIntent(pendingIntent)
					.build());
		}
	}

	/**
	 * Set the view visibility for the progress bar
	 */
	public void setProgressVisible(boolean visible) {
		if (progressView != null) {
			// Posted to the UI thread, so loading can be shown or hidden from any thread.
			runOnUiThread(() -> animateProgress(visible));
		}
	}

	/**
	 * Clear full screen mode for the activity
	 */
	public void clearFullScreen() {
		Window window = getWindow();
		WindowCompat.setDecorFitsSystemWindows(window, true);
		new WindowInsetsControllerCompat(window, window.getDecorView()).show(WindowInsetsCompat.Type.systemBars());
	}

	/**
	 * Start the given intent with the extras of the current activity
	 */
	public void startWithExtras(Intent intent) {
		if (getIntent().getExtras() != null) {
			// putExtras copies every current extra and overwrites keys the target intent already
			// holds.
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);
	}

	/**
	 * Focus the content view
	 */
	public void focusContent() {
		findViewById(android.R.id.content).requestFocus();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		this.analytics = FirebaseAnalytics.getInstance(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		resumed = false;
		System.gc();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// setIntent runs first so that getIntent() inside handleDeepLink refers to this intent.
		setIntent(intent);
		if (intent != null)
			handleIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The home/up button acts like Back, and the item is still passed on to super.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// resumed is true only from onResume until the next onPause, onStop or onDestroy.
		// handleIntent branches on it.
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with unregisterReceiver in onStop. Not exported: only the app's own broadcasts
		// reach it.
		ContextCompat.registerReceiver(this, notificationReceiver, NotificationReceiver.FILTER, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onStop() {
		super.onStop();
		resumed = false;

		unregisterReceiver(notificationReceiver);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Regaining focus hides the system bars again, since they may have been revealed while
		// focus was elsewhere.
		if (hasFocus && fullScreen)
			applyImmersiveMode();
	}

	@Override
	public void showErrorCode(int code) {
		CallbackHelper.showErrorCode(this, code);
	}

	public void showMessage(String message) {
		showSnackbar(message);
	}

	@Override
	public void logout() {
		setLoggedIn(false);
	}

	@Override
	public void showProgress() {
		showLoading();
	}

	@Override
	public void hideProgress() {
		hideLoading();
	}

	@Override
	public void showError(int messageRes) {
		showMessageRes(messageRes);
	}

	@Override
	public void showError(String message) {
		showMessage(message);
	}

	/**
	 * What the server calls and image loads need to send the session token.
	 */
	public NetworkService getCredentials() {
		return getCoreApplication();
	}

	/**
	 * Glide options for this screen's server images: they carry the session token.
	 */
	public ImageLoaderProvider.Options getImageOptions() {
		return new ImageLoaderProvider.Options(getCredentials());
	}
}
