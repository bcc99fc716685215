/*
 * Hosts the settings preferences and opens nested preference screens. Starting a nested
 * PreferenceScreen replaces the container with a new SettingsFragment rooted at that screen's key
 * and puts it on the back stack. The settingsFragment field is saved through the FragmentManager
 * under "mChangePassFragment" and read back by loadInstanceState; otherwise onCreate finds it by
 * id in the layout.
 */
package com.talrovik.presentation.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.talrovik.R;
import com.talrovik.presentation.ui.settings.SettingsFragment;

import unnamed.BaseActivity;

public final class SettingsActivity extends BaseActivity implements PreferenceFragmentCompat.OnPreferenceStartScreenCallback {
    public static final SettingsActivity.SettingsIntentFactory INTENT_FACTORY = new SettingsActivity.SettingsIntentFactory();
    /**
     * Set in onCreate before loadInstanceState, which uses it.
     */
    public FragmentManager fragmentManager;
    public SettingsFragment settingsFragment;

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat preferenceFragmentCompat, PreferenceScreen preferenceScreen) {
        Fragment fragment = SettingsFragment.companion.newInstance();
        Bundle arguments = new Bundle();
        // ARG_PREFERENCE_ROOT makes the new fragment show only the subscreen with this key.
        arguments.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, preferenceScreen.getKey());
        fragment.setArguments(arguments);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The screen key serves as both fragment tag and back-stack name, so Back returns to the
        // previous screen.
        transaction.replace(R.id.act_dashboard_framelayout_container, fragment, preferenceScreen.getKey());
        transaction.addToBackStack(preferenceScreen.getKey());
        transaction.commit();
        SettingsFragment currentFragment = settingsFragment;
        // The title comes from the fragment held in settingsFragment, which must be non-null here;
        // the field is not changed to the new fragment.
        this.setActionBarTitleRes(currentFragment.getTitleResId());
        return true;
    }

    @Override
    public boolean loadInstanceState(Bundle savedInstanceState) {
        boolean hasFragmentState = false;
        if (savedInstanceState != null && savedInstanceState.containsKey("mChangePassFragment")) {
            hasFragmentState = true;
        }

        boolean restored;
        if (hasFragmentState) {
            FragmentManager manager = fragmentManager;
            // getFragment returns the instance saved under this key by onSaveInstanceState.
            settingsFragment = (SettingsFragment)manager.getFragment(savedInstanceState, "mChangePassFragment");
            restored = true;
        } else {
            restored = false;
        }

        return restored;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.act_toolbar);
        toolbar.setTitle(R.string.title_act_settings);
        this.setupToolbar(toolbar);
        // Must be set before loadInstanceState runs.
        fragmentManager = this.getSupportFragmentManager();
        if (savedInstanceState != null) {
            if (this.loadInstanceState(savedInstanceState)) {
                // A restored fragment skips the lookup by id.
                return;
            }
        }

        FragmentManager manager = fragmentManager;
        // If no fragment has this id, the field stays null and onSaveInstanceState saves nothing.
        settingsFragment = (SettingsFragment)manager.findFragmentById(R.id.act_preference_fragment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (settingsFragment != null) {
            FragmentManager manager = fragmentManager;
            SettingsFragment fragment = settingsFragment;
            manager.putFragment(outState, "mChangePassFragment", fragment);
        }

        super.onSaveInstanceState(outState);
    }

    public static Intent createIntent(Context context) {
        return INTENT_FACTORY.create(context);
    }

    public static final class SettingsIntentFactory {
        public SettingsIntentFactory() {
        }

        public final Intent create(Context context) {
            return new Intent(context, SettingsActivity.class);
        }
    }
}
