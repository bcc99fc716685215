package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.talrovik.R;

/**
 * Tells the user the child access request was sent. Its dismissal is passed on to the host
 * activity when it listens for it (RequestChildActivity then closes).
 */
public class RequestSuccessDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.title_request_sent)
                .setMessage(R.string.message_request_sent)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dialog closed by a rotation comes back with the new activity: that is no dismissal.
        if (getActivity() instanceof DialogInterface.OnDismissListener && !getActivity().isChangingConfigurations()) {
            ((DialogInterface.OnDismissListener) getActivity()).onDismiss(dialog);
        }
    }
}
