/*
 * Shows seven checkboxes inflated from a layout and maps them to and from a CheckedWeekModel by
 * index 0 to 6. init gathers the boxes in array order and turns off clicking on each one, so the
 * user cannot toggle them and they change only through setCheckedWeekModel. getCheckedWeekModel
 * reads them back in the same order. In edit mode init is skipped and checkBoxes stays null.
 */
package ca.quadatec.adamlib.widget.weekview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.talrovik.R;

import unnamed.CheckedWeekModel;

public class CheckedWeekView extends LinearLayout {
    public CheckBox[] checkBoxes;
    public final boolean hasState;

    public CheckedWeekView (Context context, AttributeSet attrs) {
        super(context, attrs);
        hasState = false;
        // getCheckedWeekModel and setCheckedWeekModel both need init to have run, because they
        // index checkBoxes.
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_checkedweekview, this);
        checkBoxes = new CheckBox[]{
                findViewById(R.id.view_checkedweekview_checkbox_1),
                findViewById(R.id.view_checkedweekview_checkbox_2),
                findViewById(R.id.view_checkedweekview_checkbox_3),
                findViewById(R.id.view_checkedweekview_checkbox_4),
                findViewById(R.id.view_checkedweekview_checkbox_5),
                findViewById(R.id.view_checkedweekview_checkbox_6),
                findViewById(R.id.view_checkedweekview_checkbox_7)
        };
        // i goes up to 7, but the length check keeps it to indexes 0 to 6 of this seven-element
        // array.
        for (int i = 0; i <= 7; i++) {
            if (i < checkBoxes.length) {
                checkBoxes[i].setClickable(false);
            }
        }
    }

    public CheckedWeekModel getCheckedWeekModel() {
        // Constructor arguments follow array order, from checkBoxes[0] first to checkBoxes[6]
        // last.
        return new CheckedWeekModel(checkBoxes[0].isChecked(),
                checkBoxes[1].isChecked(),
                checkBoxes[2].isChecked(),
                checkBoxes[3].isChecked(),
                checkBoxes[4].isChecked(),
                checkBoxes[5].isChecked(),
                checkBoxes[6].isChecked());
    }
    public void setCheckedWeekModel(CheckedWeekModel model) {
        for (int i = 0; i <= 7; i++) {
            if (i < checkBoxes.length) {
                // Box i takes model.isChecked(i) for i from 0 to 6, and index 7 is never asked of
                // the model.
                checkBoxes[i].setChecked(model.isChecked(i));
            }
        }
    }
}
