package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.talrovik.R;

/**
 * Adds or edits one medical item (name and description) of a child form list. The host activity
 * gets the outcome through Listener, tagged with the dialog id it gave (the list's view id), and
 * the dialog's dismissal through its DialogInterface.OnDismissListener.
 */
public class MedicalItemDialogFragment extends BaseDialogFragment {

    public interface Listener {
        void onItemAdded(int dialogId, MedicalItem item);

        void onItemUpdated(int dialogId, MedicalItem oldItem, MedicalItem newItem);

        void onItemRemoved(int dialogId, MedicalItem item);
    }

    public static MedicalItemDialogFragment newInstance(int dialogId, String title) {
        return newInstance(dialogId, title, null);
    }

    /** With an item the dialog edits it and offers to remove it; without one it adds a new item. */
    public static MedicalItemDialogFragment newInstance(int dialogId, String title, MedicalItem item) {
        Bundle args = new Bundle();
        args.putInt("DialogId", dialogId);
        args.putString("Title", title);
        args.putParcelable("MedicalItem", item);
        MedicalItemDialogFragment fragment = new MedicalItemDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final int dialogId = args.getInt("DialogId");
        final MedicalItem item = args.getParcelable("MedicalItem");
        View content = View.inflate(requireContext(), R.layout.dialog_medicalitem, null);
        final EditText nameEdit = content.findViewById(R.id.dialog_medicalitem_edittext_name);
        final EditText descriptionEdit = content.findViewById(R.id.dialog_medicalitem_edittext_description);
        if (item != null && savedInstanceState == null) {
            nameEdit.setText(item.getName());
            descriptionEdit.setText(item.getDescription());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("Title"))
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.action_save, (dialog, which) -> {
                    String name = nameEdit.getText().toString().trim();
                    // An item needs a name: saving without one changes nothing.
                    if (TextUtils.isEmpty(name) || !(getActivity() instanceof Listener)) return;
                    MedicalItem newItem = new MedicalItem(name, descriptionEdit.getText().toString().trim());
                    if (item == null) {
                        ((Listener) getActivity()).onItemAdded(dialogId, newItem);
                    } else {
                        ((Listener) getActivity()).onItemUpdated(dialogId, item, newItem);
                    }
                });
        if (item != null) {
            builder.setNeutralButton(R.string.action_remove, (dialog, which) -> {
                if (getActivity() instanceof Listener) ((Listener) getActivity()).onItemRemoved(dialogId, item);
            });
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof DialogInterface.OnDismissListener && !getActivity().isChangingConfigurations()) {
            ((DialogInterface.OnDismissListener) getActivity()).onDismiss(dialog);
        }
    }
}
