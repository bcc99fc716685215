package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrovik.R;

/** The last registration page: the account is made, the e-mail must now be verified. */
public class RegistrationCompleteFragment extends VisibilityFragment {

    public static RegistrationCompleteFragment newInstance() {
        return new RegistrationCompleteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_complete, container, false);
    }
}
