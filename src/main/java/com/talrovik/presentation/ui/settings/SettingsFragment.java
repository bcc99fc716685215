/*
 * Shows the app's settings screen from a preference XML resource and reacts to two entries: the
 * notifications switch and a terms-and-conditions link. A switch change writes a local
 * notifications flag and starts a NotificationSettingsTask with the new value. The task's
 * StatusCallback writes the flag again if the request fails. Tapping the terms entry opens a
 * dialog fragment, and the Companion provides a factory for new instances.
 */
package com.talrovik.presentation.ui.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.talrovik.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ApiResult;
import unnamed.AppContainer;
import unnamed.BaseActivity;
import unnamed.DaycareApi;
import unnamed.LoadCallback;
import unnamed.NotificationSettingsTask;
import unnamed.ViewTermsDialogFragment;

public final class SettingsFragment extends PreferenceFragmentCompat {
    public static final Companion companion = new Companion(null);

    /**
     * Resource ids for the screen title and its navigation item. Only the title has a getter here.
     */
    public final int titleResId = R.string.title_frg_settings;
    public final int navItemId = R.id.nav_settings;

    public SettingsFragment() {
    }

    public final int getTitleResId() {
        return this.titleResId;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        setPreferencesFromResource(R.xml.preferences, rootKey);

        // The notifications switch is required: checkNotNull throws if the XML lacks this key,
        // before any listener is set.
        Preference preference = (SwitchPreferenceCompat) findPreference("checkbox_notifications_key");
        Intrinsics.checkNotNull(preference);
        preference.setOnPreferenceChangeListener((pref, newValue) -> onNotificationsChanged(SettingsFragment.this, pref, newValue));

        Preference viewTermsPreference = findPreference("view_terms_and_conditions");

        // The terms entry is optional; without it no click handler is set.
        if (viewTermsPreference != null) {
            viewTermsPreference.setOnPreferenceClickListener(pref -> onViewTermsClicked(SettingsFragment.this, pref));
        }
    }

    /**
     * Static, so the listener lambda passes the fragment in explicitly. The switch's new value
     * arrives as a Boolean, which the cast below relies on.
     */
    public static final boolean onNotificationsChanged(SettingsFragment fragment, Preference pref, Object newValue) {

        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(newValue, "newValue");

        Context context = fragment.getContext();

        // Outside a BaseActivity nothing is stored or sent, but the change is still accepted.
        if (context instanceof BaseActivity) {
            // Stores the opposite of the new value; the callback stores the new value.
            AppContainer.getInstance(context).setNotificationsEnabled(!(Boolean)newValue);

            // The value is sent as text, so switching on sends "true" and switching off sends
            // "false". The callback keeps the original Boolean.
            new NotificationSettingsTask(
                DaycareApi.create(((BaseActivity)context).getCredentials()),
                new SettingsFragment.StatusCallback(context, newValue)).execute(String.valueOf(newValue));
        }

        // Returning true lets the preference keep the new switch state.
        return true;
    }

    public static final boolean onViewTermsClicked(SettingsFragment fragment, Preference it) {
        // Shown through the parent fragment manager; returning true marks the click as handled.
        new ViewTermsDialogFragment().show(fragment.getParentFragmentManager(), "ViewTermsDialogFragment");
        return true;
    }


    public static final class Companion {
        public Companion() {
        }

        public final SettingsFragment newInstance() {
            return new SettingsFragment();
        }

        /**
         * Used by the static companion field, which passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Holds the context and the new switch value, so a failed request can still write that value
     * locally.
     */
    public static final class StatusCallback implements LoadCallback {

        public final Context context;
        public final Object value;

        /**
         * Stores the new value even when the request fails.
         */
        @Override
        public void onFailure(ApiResult status, Object... params) {
            Intrinsics.checkNotNullParameter(status, "status");
            Intrinsics.checkNotNullParameter(params, "params");
            AppContainer.getInstance(context).setNotificationsEnabled((Boolean)value);
        }

        @Override
        public void onResult(Object result){
            handleResult((ApiResult)result);
        }

        public void handleResult(ApiResult result) {
        };

        public StatusCallback(Context context, Object value) {
            this.context = context;
            this.value = value;
        }
    }
}
