/*
 * Runs a four-page registration wizard in a ViewPager with swiping turned off: credentials on page
 * 0, child information on 1, contact information on 2, and a completion page on 3. Next submits
 * the current page to the RegistrationPresenter, and the presenter's success callbacks move the
 * pager forward. Two counters gate navigation, and a page change listener pulls the pager back
 * whenever it lands past either limit. Both counters and the presenter's state survive recreation
 * through saved instance state.
 */
package com.talrovik.presentation.ui.registration;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import ca.quadatec.adamlib.widget.pager.BetterViewPager;

import com.talrovik.R;

import java.lang.ref.WeakReference;

import unnamed.BaseActivity;
import unnamed.DaycareService;
import unnamed.RegistrationCompleteFragment;
import unnamed.RegistrationPresenter;

public class RegistrationActivity extends BaseActivity implements RegistrationPresenter.RegistrationView,
        LoginInfoFragment.RegistrationListener {

    /**
     * completedPage is the highest page whose fields pass local checks, as reported through
     * enableNext and disableNext. validatedPage is the highest page accepted by a success
     * callback. A value of -1 means none yet.
     */
    public int completedPage = -1, validatedPage = -1, accentColor, secondaryTextColor, whiteColor, primaryColor;

    public Button nextButton;
    public Button backButton;
    public Toolbar toolbar;
    public BetterViewPager viewPager;

    public RegistrationPagerAdapter pagerAdapter;
    public RegistrationPresenter presenter;
    /**
     * Blends the toolbar colour from white to primary as the pager scrolls.
     */
    public ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    public RegistrationActivity() {}

    public static Intent createIntent(Context context) {
        return new Intent(context, RegistrationActivity.class);
    }

    private void onNextClick(View view) {
        submitCurrentPage();
    }

    private void onBackClick(View view) {
        goToPreviousPage();
    }

    public void goToPreviousPage() {
        int currentPage = viewPager.getCurrentItem();
        // Only pages 1 and 2 step back. Page 0 is the first page, and page 3 comes after a
        // finished registration.
        if(pagerAdapter.isIntermediatePage(currentPage))
            viewPager.setCurrentItem(currentPage - 1, true);
    }

    public void updateNextButton(int currentItem) {
        // Page 3 is the final screen, so Next becomes OK and is always enabled, which lets
        // submitCurrentPage finish the activity.
        if(currentItem == 3) {
            nextButton.setText(android.R.string.ok);
            enableNextButton();
        } else if (currentItem == 2) {
            nextButton.setText(R.string.action_register);
        } else {
            nextButton.setText(R.string.dialog_next);
        }
    }

    public void updateBackButton(boolean enabled) {
        backButton.setEnabled(enabled);
        backButton.setTextColor(enabled ? accentColor : secondaryTextColor);
    }

    @Override
    public boolean loadInstanceState(Bundle savedInstanceState) {
        // The counters are restored first. Presenter state is restored only when its bundle
        // exists, and only that case returns true; otherwise onCreate starts with both buttons
        // disabled.
        if(savedInstanceState != null) {
            completedPage = savedInstanceState.getInt("mCompletedPage");
            validatedPage = savedInstanceState.getInt("mValidatedPage");
            if(savedInstanceState.containsKey("mPresenter")) {
                presenter.restoreState(savedInstanceState.getBundle("mPresenter"));
                return true;
            }
        }

        return false;
    }

    @Override
    public void onDaycareCodeValid() {
        // Each success callback marks one page validated and advances exactly one page, which
        // passes the validatedPage + 1 check in onPageSelected.
        validatedPage = 1;
        viewPager.setCurrentItem(2, true);
    }

    @Override
    public void onEmailValid() {
        validatedPage = 0;
        viewPager.setCurrentItem(1, true);
    }

    @Override
    public void enableNext(int page) {
        // completedPage only grows here. For example, with completedPage at 2, enableNext(1)
        // leaves it at 2 but still enables the button.
        if (page > completedPage)
            completedPage = page;

        enableNextButton();
    }

    @Override
    public void onRegistrationComplete() {
        validatedPage = 2;
        viewPager.setCurrentItem(3, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the fragment of the visible page, which is how
        // ChildInfoFragment receives a QR scan result.
        Fragment fragment = pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
        if(fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only from page 0, does nothing on page 3, and otherwise steps
        // back one page.
        if(viewPager.getCurrentItem() == 0)
            super.onBackPressed();
        else if(viewPager.getCurrentItem() != 3)
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        viewPager = (BetterViewPager) findViewById(R.id.act_registration_viewpager);
        nextButton = (Button) findViewById(R.id.act_registration_btn_next);
        backButton = (Button) findViewById(R.id.act_registration_btn_back);
        toolbar = (Toolbar) findViewById(R.id.act_registration_toolbar);

        accentColor = ContextCompat.getColor(this, R.color.colorAccent);
        secondaryTextColor = ContextCompat.getColor(this, R.color.colorSecondaryText);
        whiteColor = ContextCompat.getColor(this, android.R.color.white);
        primaryColor = ContextCompat.getColor(this, R.color.colorPrimary);

        nextButton.setOnClickListener(view -> onNextClick(view));
        backButton.setOnClickListener(view -> onBackClick(view));

        pagerAdapter = new RegistrationPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 covers the three other pages, so every fragment stays created and the
        // adapter's weak references stay set while the user moves between pages.
        viewPager.setOffscreenPageLimit(4);
        // With swiping off, pages change only through the setCurrentItem calls in this class.
        viewPager.setAllowedSwipeDirection(BetterViewPager.directionNone);

        setProgressView(findViewById(R.id.act_registration_progressbar));

        setupToolbar(toolbar);

        // The presenter is created before loadInstanceState because restoring its state needs it.
        presenter = new RegistrationPresenter(this, DaycareService.getInstance(this));

        if(!loadInstanceState(savedInstanceState)) {
            updateBackButton(false);
            disableNextButton();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button calls the base back handling directly. It leaves the activity
                // from any page instead of stepping back like onBackPressed.
                super.onBackPressed();
                return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The fraction runs from 0 on page 0 to 1 on page 3. Halfway between pages 1 and 2
                // it is 1.5 / 3 = 0.5, an even blend of white and primary.
                int color = (int) colorEvaluator.evaluate((position + positionOffset) / 3, whiteColor, primaryColor);
                toolbar.setBackgroundColor(color);
            }

            @Override
            public void onPageSelected(int position) {
                updateNextButton(position);
                updateBackButton(pagerAdapter.isIntermediatePage(position));

                if(position == 3) {
                    enableNextButton();
                } else {
                    // A page beyond completedPage starts with Next disabled. Landing two or more
                    // pages past it snaps back; for example, completedPage 0 and position 2
                    // returns to page 1.
                    if (position > completedPage) {
                        disableNextButton();

                        if (position > completedPage + 1)
                            viewPager.setCurrentItem(completedPage + 1, true);
                    } else {
                        enableNextButton();
                    }

                    // The same cap applies to validatedPage, so a page can be reached only after
                    // the one before it has been accepted. With validatedPage at -1, any position
                    // above 0 returns to page 0.
                    if(position > validatedPage + 1)
                        viewPager.setCurrentItem(validatedPage + 1, true);
                }
            }
        });

        // The buttons are set for the current page here because onPageSelected does not fire for
        // the page already showing when the listener is added.
        updateNextButton(viewPager.getCurrentItem());
        updateBackButton(pagerAdapter.isIntermediatePage(viewPager.getCurrentItem()));

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The "mPresenter" key must match the one loadInstanceState looks for.
        outState.putBundle("mPresenter", presenter.saveState());
        outState.putInt("mCompletedPage", completedPage);
        outState.putInt("mValidatedPage", validatedPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void disableNext(int page) {
        if(completedPage >= page) {
            // Marking page p incomplete drops completedPage to p - 1 and validatedPage to p - 2.
            // For example, disableNext(1) with completedPage 2 gives 0 and -1.
            completedPage = page - 1;
            validatedPage = completedPage - 1;
        }

        // The button changes only when the affected page is the current page or one before it. A
        // later page's state is applied when that page is selected.
        if (page <= viewPager.getCurrentItem())
            disableNextButton();
    }

    public void disableNextButton() {
        nextButton.setEnabled(false);
        nextButton.setTextColor(secondaryTextColor);
    }

    public void enableNextButton() {
        nextButton.setEnabled(true);
        nextButton.setTextColor(accentColor);
    }

    /**
     * Creates the four pages and keeps weak references to the first three fragments, so
     * submitCurrentPage can read their fields and the presenter can report to them.
     */
    public class RegistrationPagerAdapter extends FragmentPagerAdapter {

        public WeakReference<LoginInfoFragment> accountRef;
        public WeakReference<ContactInfoFragment> parentInfoRef;
        public WeakReference<ChildInfoFragment> childInfoRef;

        public RegistrationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count must match the page numbers 0 to 3 used throughout the activity.
            return 4;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            switch (position) {
                case 0: if(accountRef != null) accountRef.clear();  break;
                case 1: if(childInfoRef != null) childInfoRef.clear(); break;
                case 2: if(parentInfoRef != null) parentInfoRef.clear(); break;
            }

            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch(position) {
                case 0:
                    fragment = LoginInfoFragment.newInstance();
                    break;
                case 1:
                    fragment = ChildInfoFragment.newInstance();
                    break;
                case 2:
                    fragment = ContactInfoFragment.newInstance();
                    break;
                case 3:
                    fragment = RegistrationCompleteFragment.newInstance();
                    break;
                default:
                    fragment = null;
                    break;
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment the FragmentManager already holds, for example after
            // recreation, without calling getItem. Capturing the references here therefore covers
            // both new and restored fragments.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    accountRef = new WeakReference<>((LoginInfoFragment)fragment);
                    if (presenter != null)
                        presenter.setCredentialsView(accountRef.get());
                    break;
                case 1:
                    childInfoRef = new WeakReference<>((ChildInfoFragment)fragment);
                    if (presenter != null)
                        presenter.setAccountView(childInfoRef.get());
                    break;
                case 2:
                    parentInfoRef = new WeakReference<>((ContactInfoFragment)fragment);
                    if (presenter != null)
                        presenter.setFieldView(parentInfoRef.get());
                    break;
            }

            return fragment;
        }

        public boolean isIntermediatePage(int position) {
            return position != 0 && position != 3;
        }

        /**
         * Page 3 and unknown positions yield null, so callers must check the result.
         */
        public Fragment getFragmentAt(int position) {
            // A missing reference falls through to the following page's fragment
            switch (position) {
                case 0:
                    if (accountRef != null)
                        return accountRef.get();
                case 1:
                    if (childInfoRef != null)
                        return childInfoRef.get();
                case 2:
                    if (parentInfoRef != null)
                        return parentInfoRef.get();
            }

            return null;
        }
    }

    public void submitCurrentPage() {
        int currentItem = viewPager.getCurrentItem();

        switch (currentItem) {
            case 0:
                // Passwords are compared here before anything reaches the presenter. On a mismatch
                // the confirm field shows an error, takes focus and is cleared.
                final LoginInfoFragment fragment = pagerAdapter.accountRef.get();
                String password = fragment.passwordField.getText().toString();
                if (password.equals(fragment.confirmPasswordField.getText().toString())) {
                    presenter.submitCredentials(
                            fragment.emailField.getText().toString(),
                            password);
                } else {
                    fragment.confirmPasswordField.setError(getString(R.string.error_password_no_match));
                    fragment.confirmPasswordField.requestFocus();
                    fragment.confirmPasswordField.setText("");
                }
                break;
            case 1:
                final ChildInfoFragment childFragment = pagerAdapter.childInfoRef.get();

                // If this succeeds, onDaycareCodeValid marks page 1 validated and moves to page 2.
                presenter.submitDaycareCode(
                        childFragment.childInfoView.getDaycareCode(),
                        childFragment.childInfoView.getChildName(),
                        childFragment.childInfoView.getRelation());
                break;
            case 2:
                final ContactInfoFragment contactFragment = pagerAdapter.parentInfoRef.get();
                // Every contact field is sent at once. If this succeeds, onRegistrationComplete
                // moves to page 3.
                presenter.submitProfileDetails(
                        contactFragment.firstNameField.getText().toString(),
                        contactFragment.lastNameField.getText().toString(),
                        contactFragment.addressView.provinceField.getProvinceByCode(),
                        contactFragment.addressView.countryField.getCountryByName(),
                        contactFragment.addressView.addressField.getText().toString(),
                        contactFragment.addressView.cityField.getText().toString(),
                        contactFragment.addressView.postalCodeField.getText().toString(),
                        contactFragment.homePhoneField.getText().toString(),
                        contactFragment.workPhoneField.getText().toString(),
                        contactFragment.cellPhoneField.getText().toString());
                break;
            case 3:
                // The OK button on page 3 closes the wizard.
                finish();
                break;
            default:
                break;
        }
    }
}
