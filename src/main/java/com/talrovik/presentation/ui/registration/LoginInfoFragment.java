/*
 * Collects email, password and password confirmation, and enables the host's Next button for page
 * 0 only while all three are non-blank after trimming. It also declares RegistrationListener, the
 * host callback that the contact fragment uses as well, each fragment passing its own page index.
 * The lifecycle follows the same order: the host is bound in onAttach and cleared in onDetach,
 * watchers are registered in onCreateView, and onResume re-evaluates the button.
 */
package com.talrovik.presentation.ui.registration;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talrovik.R;

import unnamed.RegistrationPresenter;
import unnamed.TextWatcherHost;
import unnamed.VisibilityFragment;

public class LoginInfoFragment extends VisibilityFragment implements TextWatcherHost, RegistrationPresenter.CredentialsView {
    public EditText emailField;
    public EditText passwordField;
    public EditText confirmPasswordField;

    /**
     * Assigned in onAttach and set to null in onDetach; every callback below uses it directly.
     */
    public RegistrationListener listener;

    public LoginInfoFragment() {
    }

    public static LoginInfoFragment newInstance() {
        return new LoginInfoFragment();
    }

    @Override
    public void showPasswordError(int errorMessage) {
        passwordField.setError(getString(errorMessage));
        passwordField.requestFocus();

        // The confirmation is cleared so it must be typed again; this clear fires
        // afterTextChanged, which also disables page 0.
        confirmPasswordField.setText("");
        listener.disableNext(0);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!emailField.getText().toString().trim().isEmpty() &&
                !passwordField.getText().toString().trim().isEmpty() &&
                !confirmPasswordField.getText().toString().trim().isEmpty()) {
            listener.enableNext(0);
        } else {
            listener.disableNext(0);
        }
    }

    @Override
    public void showEmailError(int errorMessage) {
        emailField.setError(getString(errorMessage));
        emailField.requestFocus();
        listener.disableNext(0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        TextWatcherHost.super.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RegistrationListener) {
            listener = (RegistrationListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_registration_logininfo, container, false);

        emailField = (EditText) v.findViewById(R.id.act_registration_edittext_email);
        passwordField = (EditText) v.findViewById(R.id.act_registration_edittext_pass);
        confirmPasswordField = (EditText) v.findViewById(R.id.act_registration_edittext_confirmpass);


        emailField.addTextChangedListener(this);
        passwordField.addTextChangedListener(this);
        confirmPasswordField.addTextChangedListener(this);

        // Leaving the last field in any direction moves focus to the Next button.
        confirmPasswordField.setNextFocusForwardId(R.id.act_registration_btn_next);
        confirmPasswordField.setNextFocusDownId(R.id.act_registration_btn_next);
        confirmPasswordField.setNextFocusLeftId(R.id.act_registration_btn_next);
        confirmPasswordField.setNextFocusRightId(R.id.act_registration_btn_next);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null Editable is passed because afterTextChanged only reads the fields.
        afterTextChanged(null);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TextWatcherHost.super.onTextChanged(s, start, before, count);
    }

    /**
     * page is an index the caller chooses: the login fragment uses 0 and the contact fragment uses
     * 2.
     */
    public interface RegistrationListener {
        void disableNext(int page);
        void enableNext(int page);
    }
}
