package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.talrovik.R;

/**
 * Shows the terms and conditions the user accepted, from the settings screen.
 */
public class ViewTermsDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.title_terms_and_conditions)
                .setMessage(R.string.terms_and_conditions)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
