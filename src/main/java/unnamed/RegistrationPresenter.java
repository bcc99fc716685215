/*
 * Drives a multi-step sign-up flow: credentials, then a daycare code with a name and child count,
 * then profile details. Each step is validated locally, copied into a shared RegistrationForm, and
 * checked or submitted through the Repository. Email and daycare-code checks run asynchronously
 * and cache their outcome in validity flags and last-error resource ids, so resubmitting an
 * unchanged value is answered at once. Each request handle is cancelled before a replacement
 * starts and again in destroy(), which also clears the views. saveState and restoreState carry the
 * form, the flags and in-flight markers across recreation, and restart any request that was
 * active.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;

import com.talrovik.R;

/**
 * Implements the repository's error callback so the presenter itself can be passed as the failure
 * handler for registration submits.
 */
public class RegistrationPresenter implements Presenter, Repository.ErrorCallback {
    public Repository service;
    /**
     * The main view shows progress, step completion and general errors; the validate and start
     * methods call it without a null check, so it must be present whenever they run.
     */
    public RegistrationView view;
    /**
     * The three sub-views are attached later through setters. Result handlers null-check them, but
     * each submit method assumes its own sub-view is set.
     */
    public AccountView accountView;
    public CredentialsView credentialsView;
    public FieldErrorView fieldView;

    /**
     * Accumulates the fields from every submit step and is the object written to and read from the
     * saved bundle.
     */
    public RegistrationForm newUser = new RegistrationForm();
    /**
     * True only after the repository accepted the value currently held in newUser; reset to false
     * when a different value is submitted or a check fails.
     */
    public boolean emailValid = false;
    public boolean daycareCodeValid = false;

    /**
     * Resource id of the last failure message, replayed when an unchanged but rejected value is
     * submitted again; it stays error_none until a failure occurs.
     */
    public int lastEmailError = R.string.error_none;
    public int lastDaycareCodeError = R.string.error_none;

    // holds onto the current async calls
    public Repository.Cancelable registrationRequest;
    public Repository.Cancelable emailRequest;
    public Repository.Cancelable daycareRequest;

    public static boolean isValidEmail(@Nullable String userEmail) {
        return userEmail != null && userEmail.contains("@") && userEmail.contains(".") && userEmail.length() > 4;
    }

    /**
     * For example 'Abc123' passes, 'abc123' fails for lacking an uppercase letter, and 'Abc12!'
     * fails for the symbol.
     */
    public static boolean isValidPassword(@Nullable String userPassword) {
        // only allowing letters and digits.  at least 1 uppercase letter, 1 lowercase letter and 1 digit.  at least 6 characters.
        return userPassword != null && userPassword.matches("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])[a-zA-Z0-9]{6,}$");
    }

    /**
     * Only the main view and repository are supplied here; the sub-views come later through their
     * setters.
     */
    public RegistrationPresenter(RegistrationView view, Repository service) {
        this.view = view;
        this.service = service;
    }

    public interface RegistrationView extends BaseView {
        @UiThread
        void onEmailValid();

        @UiThread
        void onRegistrationComplete();

        @UiThread
        void onDaycareCodeValid();
    }

    public interface AccountView extends BaseView {
        @UiThread
        void showDaycareCodeError(@StringRes int error);

        @UiThread
        void showNameError(@StringRes int error);
    }

    public interface CredentialsView extends BaseView {
        @UiThread
        void showEmailError(int error);

        @UiThread
        void showPasswordError(int error);
    }

    public interface FieldErrorView extends BaseView {
        @UiThread
        void showFirstNameError(@StringRes int error);

        @UiThread
        void showLastNameError(@StringRes int error);

        @UiThread
        void showProvinceError(@StringRes int error);

        @UiThread
        void showCountryError(@StringRes int error);
    }

    /**
     * The flag is set even after destroy() has cleared the view, so a later submit of the same
     * code can reuse the result.
     */
    private void onDaycareCodeValidated(ApiResult<Void> result) {
        if(view != null) {
            view.hideProgress();
            view.onDaycareCodeValid();
        }
        daycareCodeValid = true;
    }

    /**
     * Starts an asynchronous daycare-code check that routes success to onDaycareCodeValidated and
     * failure to onDaycareCodeResult. The handle is kept so that a newer call, saveState or
     * destroy can act on it.
     */
    @SuppressLint("CheckResult")
    @UiThread
    public void validateDaycareCode(String code) {
        // cancel any existing validation calls
        if(daycareRequest != null && daycareRequest.isActive()) {
            daycareRequest.cancel();
        }

        // Precondition: view is set, so this must not run after destroy().
        view.showProgress();
        // saveState treats this check as in flight while the stored handle reports isActive().
        daycareRequest = service.validateDaycareCode(code,
                this::onDaycareCodeValidated,
                this::onDaycareCodeResult);
    }

    /**
     * Failure path for the daycare check: it hides progress, shows the error on the account view
     * if one is attached, and marks the code invalid.
     */
    @UiThread
    private void onDaycareCodeResult(ApiResult<Object> result, Object... extras) {
        if(daycareRequest != null && daycareRequest.isActive()) {
            daycareRequest.cancel();
        }

        if(view != null) view.hideProgress();

        if(accountView != null) {
            accountView.showDaycareCodeError(result.getErrorCode().getMessageRes());
        }
        // Recorded even when no account view is attached, so submitDaycareCode can replay the
        // error for the same code and saveState can keep it.
        lastDaycareCodeError = result.getErrorCode().getMessageRes();
        daycareCodeValid = false;
    }

    /**
     * Success path for the email check; emailValid is set even when no view is attached.
     */
    @UiThread
    private void onEmailValidated(ApiResult<Void> result) {
        if(view != null) view.hideProgress();

        if(view != null) {
            view.onEmailValid();
        }
        emailValid = true;
    }

    /**
     * Uses the same cancel-then-start pattern as validateDaycareCode, here for the email address.
     */
    @SuppressLint("CheckResult")
    @UiThread
    public void validateEmail(String email) {
        // cancel any existing validation calls
        if(emailRequest != null && emailRequest.isActive()) {
            emailRequest.cancel();
        }

        view.showProgress();
        emailRequest = service.validateEmail(email,
                this::onEmailValidated,
                this::onEmailResult);
    }

    /**
     * Failure path for the email check: it shows the error on the credentials view if attached and
     * records it in lastEmailError for replay by submitCredentials.
     */
    @UiThread
    private void onEmailResult(ApiResult<Object> result, Object... extras) {
        if(emailRequest != null && emailRequest.isActive()) {
            emailRequest.cancel();
        }

        if(view != null) view.hideProgress();

        if(credentialsView != null) {
            credentialsView.showEmailError(result.getErrorCode().getMessageRes());
        }
        lastEmailError = result.getErrorCode().getMessageRes();
        emailValid = false;
    }

    /**
     * Submits the whole form; success goes to onRegistered, and failures go to this presenter's
     * onFailure and onError.
     */
    @SuppressLint("CheckResult")
    @UiThread
    public void startRegistration(RegistrationForm newUser) {
        // cancel any existing registration calls
        if(registrationRequest != null && registrationRequest.isActive()) {
            registrationRequest.cancel();
        }

        view.showProgress();
        registrationRequest = service.submitRegistration(newUser,
                this::onRegistered,
                this
        );
    }

    /**
     * Changes no state on success; completion is reported only if a view is still attached.
     */
    @UiThread
    private void onRegistered(ApiResult<?> result) {
        if(view != null) {
            view.hideProgress();
            view.onRegistrationComplete();
        }
    }

    /**
     * Handles failed registration submits. A null result only hides progress.
     */
    @UiThread
    @Override
    public void onFailure(ApiResult<Object> result, Object... extras) {
        if(registrationRequest != null && registrationRequest.isActive()) {
            registrationRequest.cancel();
        }

        if(view != null) {
            view.hideProgress();
            if(result != null) {
                // An UNDEF code that carries a message shows that text directly; every other
                // result shows the code's mapped string resource.
                if(result.getErrorCode() == ErrorCode.UNDEF && result.hasMessage()) {
                    view.showErrorMessage(result.getMessage());
                } else {
                    view.showError(result.getErrorCode().getMessageRes());
                }
            }
        }
    }

    /**
     * Adds no behaviour beyond the interface's default handling.
     */
    @UiThread
    @Override
    public void onError(Throwable t) {
        Repository.ErrorCallback.super.onError(t);
    }

    /**
     * Reads back what saveState wrote under the same keys, using false and error_none for any
     * missing key. Returns true whenever a bundle is given and false for null.
     */
    @UiThread
    @Override
    public boolean restoreState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            emailValid = savedInstanceState.getBoolean("mValidEmail", false);
            daycareCodeValid = savedInstanceState.getBoolean("mValidDaycareCode", false);
            lastEmailError = savedInstanceState.getInt("mLastEmailError", R.string.error_none);
            lastDaycareCodeError = savedInstanceState.getInt("mLastDaycareCodeError", R.string.error_none);

            // Pending requests are restarted only when a saved form exists, because each one
            // resends fields taken from it.
            if(savedInstanceState.containsKey("mNewUserModel")) {
                newUser = savedInstanceState.getParcelable("mNewUserModel");

                // A request that was active at save time is reissued with the restored values; for
                // example, isValidatingEmail set to true resends newUser.email. Each restart shows
                // progress, so the view must already be set.
                if(savedInstanceState.getBoolean("isRegistering", false)) {
                    startRegistration(newUser);
                }
                if(savedInstanceState.getBoolean("isValidatingEmail", false)) {
                    validateEmail(newUser.email);
                }
                if(savedInstanceState.getBoolean("isValidatingDaycareCode", false)) {
                    validateDaycareCode(newUser.daycareCode);
                }
            }

            return true;
        }
        return false;
    }

    /**
     * After this runs, the validate, start and submit methods cannot be used, since they call the
     * view or service without null checks. The callback handlers still null-check the views.
     */
    @UiThread
    @Override
    public void destroy() {
        // drop the service reference
        service = null;

        // cancel any pending requests
        if(registrationRequest != null && registrationRequest.isActive()) {
            registrationRequest.cancel();
        }
        if(emailRequest != null && emailRequest.isActive()) {
            emailRequest.cancel();
        }
        if (daycareRequest != null && daycareRequest.isActive()) {
            daycareRequest.cancel();
        }

        // remove references to Views, etc.
        view = null;
        credentialsView = null;
        accountView = null;
        fieldView = null;
    }

    /**
     * Packs the form, the validity flags, the last errors and whether each request handle is still
     * active, so restoreState can rebuild the step and resume interrupted checks.
     */
    @UiThread
    @Override
    public Bundle saveState() {
        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putParcelable("mNewUserModel", newUser);
        savedInstanceState.putBoolean("mValidEmail", emailValid);
        savedInstanceState.putBoolean("mValidDaycareCode", daycareCodeValid);
        savedInstanceState.putInt("mLastEmailError", lastEmailError);
        savedInstanceState.putInt("mLastDaycareCodeError", lastDaycareCodeError);
        savedInstanceState.putBoolean("isRegistering", registrationRequest != null && registrationRequest.isActive());
        savedInstanceState.putBoolean("isValidatingEmail", emailRequest != null && emailRequest.isActive());
        savedInstanceState.putBoolean("isValidatingDaycareCode", daycareRequest != null && daycareRequest.isActive());
        return savedInstanceState;
    }

    /**
     * The sub-views may be attached in any order, but each must be set before the submit method
     * that uses it.
     */
    @UiThread
    public void setAccountView(AccountView accountView) {
        this.accountView = accountView;
    }

    @UiThread
    public void setFieldView(FieldErrorView fieldView) {
        this.fieldView = fieldView;
    }

    @UiThread
    public void setCredentialsView(CredentialsView credentialsView) {
        this.credentialsView = credentialsView;
    }

    /**
     * Shows every applicable field error before returning. Otherwise it stores the password, then
     * either replays the cached email outcome or starts a new check.
     */
    @UiThread
    public void submitCredentials(String email, String password) {
        boolean cancel = false;

        // Both checks run, so a blank email gets the required-field error followed by the
        // invalid-email error, which is the last one passed to the view.
        if (email == null || email.trim().isEmpty()) {
            credentialsView.showEmailError(R.string.error_field_required);
            cancel = true;
        }
        if (!isValidEmail(email)) {
            credentialsView.showEmailError(R.string.error_invalid_email);
            cancel = true;
        }

        if (password == null || password.trim().isEmpty()) {
            credentialsView.showPasswordError(R.string.error_field_required);
            cancel = true;
        }
        if (!isValidPassword(password)) {
            credentialsView.showPasswordError(R.string.error_new_password_bad);
            cancel = true;
        }

        if(cancel) {
            return;
        }

        newUser.password = password;

        if(email.equals(newUser.email)) {
            if (emailValid) {
                view.onEmailValid();
            } else {
                credentialsView.showEmailError(lastEmailError);
            }
        } else {
            emailValid = false;
            // then, validate email (async)
            newUser.email = email.toLowerCase();
            validateEmail(newUser.email);
        }
    }

    /**
     * Requires a non-blank code and name and stores the name and child count as given. It then
     * reuses the cached outcome for an unchanged code or starts a new check.
     */
    @UiThread
    public void submitDaycareCode(String daycareCode, String name, int numberOfChildren) {
        boolean cancel = false;

        if (daycareCode == null || daycareCode.trim().isEmpty()) {
            accountView.showDaycareCodeError(R.string.error_field_required);
            cancel = true;
        }
        if (name == null || name.trim().isEmpty()) {
            accountView.showNameError(R.string.error_field_required);
            cancel = true;
        }

        if(cancel) {
            return;
        }

        newUser.name = name;
        newUser.numberOfChildren = numberOfChildren;

        // Unlike the email, the code is compared and stored exactly as entered, so a change in
        // case or surrounding spaces counts as a new code.
        if(daycareCode.equals(newUser.daycareCode)) {
            if (daycareCodeValid) {
                view.onDaycareCodeValid();
            } else {
                accountView.showDaycareCodeError(lastDaycareCodeError);
            }
        } else {
            daycareCodeValid = false;
            // then, validate daycare code (async)
            newUser.daycareCode = daycareCode;
            validateDaycareCode(newUser.daycareCode);
        }

    }

    /**
     * Only first name, last name, province and country are required; the address, city, postal
     * code and the three phone numbers are copied as given, even when null or blank. A passing
     * form goes straight to registration.
     */
    @UiThread
    public void submitProfileDetails(String firstName, String lastName, String province, String country, String address, String city, String postalCode, String homePhone, String workPhone, String cellPhone) {
        boolean cancel = false;

        if (firstName == null || firstName.trim().isEmpty()) {
            fieldView.showFirstNameError(R.string.error_field_required);
            cancel = true;
        }
        if (lastName == null || lastName.trim().isEmpty()) {
            fieldView.showLastNameError(R.string.error_field_required);
            cancel = true;
        }
        if (province == null || province.trim().isEmpty()) {
            fieldView.showProvinceError(R.string.error_field_required);
            cancel = true;
        }
        if (country == null || country.trim().isEmpty()) {
            fieldView.showCountryError(R.string.error_field_required);
            cancel = true;
        }

        if(cancel) {
            return;
        }

        newUser.firstName = firstName;
        newUser.lastName = lastName;
        newUser.homePhone = homePhone;
        newUser.cellPhone = cellPhone;
        newUser.address = address;
        newUser.workPhone = workPhone;
        newUser.city = city;
        newUser.province = province;
        newUser.postalCode = postalCode;
        newUser.country = country;

        // start registration
        startRegistration(newUser);
    }
}
