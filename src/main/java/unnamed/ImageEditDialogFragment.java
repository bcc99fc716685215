/*
 * Dialog that offers to take a photo or pick an existing image, sends the chosen image through a
 * fixed 1:1 crop, and hands the cropped image's URI to the host activity. Settings arrive through
 * newInstance arguments and are restored in onCreate and onCreateDialog, with saved state taking
 * priority. A list click starts the camera or the gallery picker through the host activity. The
 * activity must therefore pass its results to handleActivityResult, which starts the crop and
 * later delivers the result. mCurrentPhotoPath links createImageFile to the camera result and is
 * saved across recreation.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.talrovik.R;
import com.google.android.material.snackbar.Snackbar;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageEditDialogFragment extends BaseDialogFragment {
    /**
     * Caller-chosen tag from newInstance, saved and restored along with the other settings.
     */
    public int mEditTag = 0;
    /**
     * Dialog title; stays empty unless a bundle supplies one.
     */
    public String mTitle = "";
    /**
     * handleActivityResult matches these codes under the case labels 9901 and 9902, their defaults.
     */
    public int mCameraRequestCode = 9901;
    /**
     * Request code used when the gallery picker is started from the list.
     */
    public int mSelectFileRequestCode = 9902;
    /**
     * Set in onAttach only when the host implements the interface and cleared in onDetach; crop
     * results go to the activity passed to handleActivityResult, not through this field.
     */
    public OnImageCroppedListener mListener;
    /**
     * Absolute path of the file the camera writes into. It is saved in onSaveInstanceState so it
     * survives recreation while the camera app is in front.
     */
    public String mCurrentPhotoPath;
    /**
     * Inflated in onCreateDialog; anchors the error snackbar and is used to look up the rationale
     * string.
     */
    public View dialogView;

    /**
     * Call to create new instance of this fragment
     * @param editTag Return tag to allow parent to know which button was clicked
     * @param title Dialog title
     * @param cameraRequestCode Camera request tag
     * @param selectFileRequestCode Existing file tag
     */
    public static ImageEditDialogFragment newInstance(int editTag, String title, int cameraRequestCode, int selectFileRequestCode) {
        // Each value is stored under the same key that restoreState and onSaveInstanceState use,
        // so the settings survive recreation of the fragment.
        ImageEditDialogFragment rval = new ImageEditDialogFragment();
        Bundle args = new Bundle();
        args.putInt("mEditTag", editTag);
        args.putString("mTitle", title);
        args.putInt("mCameraRequestCode", cameraRequestCode);
        args.putInt("mSelectFileRequestCode", selectFileRequestCode);
        rval.setArguments(args);
        return rval;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, so settings
     * must come through newInstance.
     */
    public ImageEditDialogFragment() {
    }


    /**
     * Copies each key present in the bundle into its field and leaves fields with missing keys
     * untouched. It returns true for any non-null bundle, even an empty one, so callers fall back
     * to the arguments only when the bundle is null.
     */
    public final boolean restoreState(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("mEditTag")) {
                mEditTag = bundle.getInt("mEditTag");
            }
            if (bundle.containsKey("mTitle")) {
                mTitle = bundle.getString("mTitle");
            }
            if (bundle.containsKey("mCameraRequestCode")) {
                mCameraRequestCode = bundle.getInt("mCameraRequestCode");
            }
            if (bundle.containsKey("mSelectFileRequestCode")) {
                mSelectFileRequestCode = bundle.getInt("mSelectFileRequestCode");
            }
            if (bundle.containsKey("mCurrentPhotoPath")) {
                mCurrentPhotoPath = bundle.getString("mCurrentPhotoPath");
            }
            return true;
        }

        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("mEditTag", mEditTag);
        outState.putString("mTitle", mTitle);
        outState.putInt("mCameraRequestCode", mCameraRequestCode);
        outState.putInt("mSelectFileRequestCode", mSelectFileRequestCode);
        // Skipped when null or empty, so a restore then keeps whatever path the field already had.
        if (mCurrentPhotoPath != null && !mCurrentPhotoPath.isEmpty()) {
            outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnImageCroppedListener) {
            mListener = (OnImageCroppedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins; the newInstance arguments are read only when there is no saved bundle.
        if (!restoreState(savedInstanceState)) {
            restoreState(getArguments());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer points at the activity.
        mListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera flow resumes here when PermissionUtils.handleRequestResult returns true for
        // this result.
        if (PermissionUtils.handleRequestResult(getActivity(), requestCode, grantResults)) {
            dispatchTakePictureIntent();
        }
    }

    /**
     * Creates an empty JPEG file named JPEG_ plus a yyyyMMdd_HHmmss timestamp and an underscore,
     * with a random part added by createTempFile and a .jpg suffix. It throws IOException if the
     * file can't be created.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The host's own pictures folder; dispatchTakePictureIntent calls this only while attached.
        File storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so the captured photo can be cropped later
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Does nothing unless the fragment has an activity and some app can handle
     * ACTION_IMAGE_CAPTURE.
     */
    public final void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final FragmentActivity activity = getActivity();
        if (activity != null && takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // The snackbar stays until dismissed, its OK action has no listener, and photoFile
                // stays null, so the camera is not launched.
                makeSnackbar(dialogView, R.string.error_photo_capture).setAction(android.R.string.ok, null).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority is the package name plus ".fileprovider" and must match a
                // FileProvider the app declares; the content URI lets the camera app write into
                // this private file.
                Uri photoURI = FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Started through the activity, so the result arrives in the activity's
                // onActivityResult, which has to forward it to handleActivityResult.
                activity.startActivityForResult(takePictureIntent, mCameraRequestCode);
            }
        }
    }

    public final Snackbar makeSnackbar(View view, int stringId) {
        // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed or replaced.
        return Snackbar.make(view, stringId, Snackbar.LENGTH_INDEFINITE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Repeats the restore from onCreate so mTitle is set before the dialog is built.
        if (!restoreState(savedInstanceState)) {
            restoreState(getArguments());
        }
        dialogView = View.inflate(getContext(), R.layout.dialog_itemlist, null);
        final ListView optionsView = dialogView.findViewById(R.id.dg_itemlist_listview);
        // Set up listview content
        OptionAdapter optionAdapter = new OptionAdapter(getContext());
        // Labels and icons come from two parallel resource arrays, and the adapter's item ids
        // drive the choice made in onDialogItemClick.
        optionAdapter.setOptions(getContext().getResources().getStringArray(R.array.edit_photo_dialog_items),
                ResourceArrays.getResourceIds(getContext(), R.array.edit_photo_dialog_items_drawable));
        optionsView.setAdapter(optionAdapter);

        // The click listener captures this dialog so the last branch of onDialogItemClick can
        // dismiss it.
        final Dialog rval = new AlertDialog.Builder(getContext())
            .setTitle(mTitle)
            .setView(dialogView)
            .create();
        // Select choice
        optionsView.setOnItemClickListener((parent, view, position, id) -> {
            onDialogItemClick(rval, parent, view, position, id);
        });

        return rval;
    }

    /**
     * Switches on the row id cast to int, not on the position. Id 0 starts the camera, id 1 opens
     * the gallery picker and any other id closes the dialog.
     */
    private void onDialogItemClick(Dialog dialog, AdapterView<?> parent, View view, int position, long id) {
        switch ((int) id) {
            case 0:
                // When shouldShowRationale returns false, nothing starts here, and the camera is
                // reached only through onRequestPermissionsResult.
                if (PermissionUtils.shouldShowRationale(getActivity(), ViewUtils.getString(dialogView, R.string.permission_camera_rationale))) {
                    dispatchTakePictureIntent();
                }
                break;

            case 1:
                if (getActivity() != null) {
                    // ACTION_PICK on the external images collection returns the chosen image's URI
                    // in the result Intent.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    getActivity().startActivityForResult(intent, mSelectFileRequestCode);
                }

                break;

            default:
                if (dialog != null) {
                    dialog.dismiss();
                }

                break;
        }
    }

    /**
     * The host calls this with its own onActivityResult values. On RESULT_OK, camera and gallery
     * results start the crop, and a finished crop is passed to the activity if it implements
     * OnImageCroppedListener. Other results only report an error carried by a crop result.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity _activity) {
        super.onActivityResult(requestCode, resultCode, data);
        CropImageView.CropResult result;

        if (resultCode == Activity.RESULT_OK) {
            // The dialog's own codes are matched under the labels of their defaults.
            switch (requestCode == mCameraRequestCode ? 9901 : requestCode == mSelectFileRequestCode ? 9902 : requestCode) {
                // With mCameraRequestCode 100, a requestCode of 100 becomes 9901, while a code
                // matching neither field passes through unchanged, so CropImage's own code still
                // reaches its case. If both fields were equal, the camera case would win.
                case 9901:
                    // Photo taken with the camera
                    CropImage.activity(Uri.fromFile(new File(mCurrentPhotoPath)))
                            .setAspectRatio(1, 1)
                            .setFixAspectRatio(true)
                            .setAllowRotation(false)
                            .start(_activity);
                    break;
                case 9902:
                    // Data will contain the URI to the file we want.
                    CropImage.activity(data.getData())
                            .setAspectRatio(1, 1)
                            .setFixAspectRatio(true)
                            .setAllowRotation(false)
                            .start(_activity);
                    break;
                // The crop's result is read only when the activity is a listener, and nothing is
                // delivered when the crop returns no result.
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    // Called after a crop; pass the cropped image to the listening activity.
                    if (_activity instanceof OnImageCroppedListener) {
                        result = CropImage.getActivityResult(data);
                        if (result != null) {
                            ((OnImageCroppedListener) _activity).onImageCropped(result.getUri());
                        }
                    }
                    break;
            }
        } else {
            // An error occurred
            if (data != null) {
                // A cancelled camera or gallery result with null data is ignored. Only a crop
                // result found in data is logged and shown.
                result = CropImage.getActivityResult(data);
                if (result != null) {
                    Log.e("ImageEditDialogFrag", result.getError().getMessage());
                    // getBaseActivity may return null, in which case the error is only logged.
                    final BaseActivity baseActivity = getBaseActivity();
                    if (baseActivity != null) {
                        baseActivity.showMessage(result.getError().getLocalizedMessage());
                    }
                }
            }
        }
    }

    /**
     * Receives the URI of the cropped image.
     */
    public interface OnImageCroppedListener {
        void onImageCropped(Uri croppedImageUri);
    }

    /**
     * What hosts implement to get the cropped image.
     */
    public interface Listener extends OnImageCroppedListener {
    }
}
