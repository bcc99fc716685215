/*
 * Compound LinearLayout that inflates two checkboxes and converts their checked states to and from
 * a PhotoPermissionModel. Index 0 is the individual box and index 1 the group box, and both the
 * getter and the setter rely on that order.
 */
package com.talrovik.presentation.ui.childform.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.talrovik.R;

import unnamed.PhotoPermissionModel;

public class PhotoPermissionsView extends LinearLayout {

    public final boolean enabled = true;

    /**
     * Stays null when initView is skipped in the layout editor, so the getter and setter must not
     * be called there.
     */
    public CheckBox[] checkBoxes;

    public PhotoPermissionsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode())
            initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        // @formatter:off
        inflate(context, R.layout.view_photopermissionsview, this);
        this.checkBoxes = new CheckBox[]{
                (CheckBox) findViewById(R.id.view_photopermissionview_individual),
                (CheckBox) findViewById(R.id.view_photopermissionview_group)
        };
        // @formatter:on

        for (int i = 0; i <= 2; i++) {
            // The loop counts 0 to 2, but this guard keeps it inside the two-element array, so
            // only indices 0 and 1 are set.
            if (i < checkBoxes.length) {
                checkBoxes[i].setClickable(enabled);
            }
        }
    }

    public PhotoPermissionModel getCheckedPhotoPermissionModel() {
        // The first argument is the individual box and the second the group box, matching the
        // array order built in initView.
        return new PhotoPermissionModel(checkBoxes[0].isChecked(), checkBoxes[1].isChecked());
    }

    public void setCheckedPhotoPermissionModel(PhotoPermissionModel model) {
        for (int i = 0; i <= 2; i++) {
            if (i < checkBoxes.length) {
                // The model is asked for positions 0 and 1, in the same order as the checkbox
                // array.
                checkBoxes[i].setChecked(model.isChecked(i));
            }
        }
    }

}
