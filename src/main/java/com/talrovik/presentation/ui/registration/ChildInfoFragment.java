/*
 * Registration page 1, where the user enters a child's name, a daycare code and their relation to
 * the child through a ChildInfoView. After every edit and on resume, it tells the host activity
 * whether page 1 may advance; the host must implement RegistrationListener. Errors the presenter
 * reports through the AccountView methods are shown on the view and also block page 1.
 */
package com.talrovik.presentation.ui.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrovik.R;
import com.talrovik.presentation.ui.requestchild.views.ChildInfoView;

import unnamed.RegistrationPresenter;
import unnamed.VisibilityFragment;

public class ChildInfoFragment extends VisibilityFragment implements ChildInfoView.ChangeListener,
        RegistrationPresenter.AccountView {

    public LoginInfoFragment.RegistrationListener listener;
    public ChildInfoView childInfoView;

    public ChildInfoFragment() {
    }

    public static ChildInfoFragment newInstance() {
        return new ChildInfoFragment();
    }

    /**
     * The error value is passed straight to ChildInfoView. Marking page 1 incomplete keeps Next
     * disabled until the user edits a field.
     */
    @Override
    public void showNameError(int error) {
        childInfoView.showChildNameError(error);
        listener.disableNext(1);
    }

    @Override
    public void showDaycareCodeError(int error) {
        childInfoView.showDaycareCodeError(error);
        listener.disableNext(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The view gets the first chance at the result, such as a scanned QR code. Results it does
        // not handle go to the default handling.
        if(!childInfoView.handleQrResult(requestCode, resultCode, intent))
            super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoginInfoFragment.RegistrationListener) {
            this.listener = (LoginInfoFragment.RegistrationListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_registration_childinfo, container, false);

        childInfoView = rootView.findViewById(R.id.act_registration_childinfoview);
        childInfoView.setOnChangeListener(this);
        // All four focus directions lead to the activity's Next button, which lives outside this
        // fragment's layout.
        childInfoView.setNextFocusForwardId(R.id.act_registration_btn_next);
        childInfoView.setNextFocusDownId(R.id.act_registration_btn_next);
        childInfoView.setNextFocusLeftId(R.id.act_registration_btn_next);
        childInfoView.setNextFocusRightId(R.id.act_registration_btn_next);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluating on resume makes the host's Next button match the fields whenever the page
        // comes back.
        onChanged();
    }

    @Override
    public void onChanged() {
        // A name or code made only of whitespace counts as empty, and a negative relation means
        // none has been chosen.
        if(childInfoView.getChildName().trim().isEmpty() ||
                childInfoView.getDaycareCode().trim().isEmpty() ||
                childInfoView.getRelation() < 0) {
            listener.disableNext(1);
        } else {
            listener.enableNext(1);
        }
    }
}
