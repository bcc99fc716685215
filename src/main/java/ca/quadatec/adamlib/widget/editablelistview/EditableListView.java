package ca.quadatec.adamlib.widget.editablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrovik.R;

/**
 * A titled list with an add button, for lists edited in place inside a scrolling form: the list
 * is as tall as its rows, so the form scrolls, not the list.
 */
public class EditableListView extends LinearLayout {

    public interface AddClickedListener {
        void onAddClicked();
    }

    public TextView titleTextView;
    public ListView listView;
    public AddClickedListener addClickedListener;

    public EditableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_editablelistview, this);
        titleTextView = findViewById(R.id.view_editablelistview_textview_title);
        listView = findViewById(R.id.view_editablelistview_listview);
        findViewById(R.id.view_editablelistview_button_add).setOnClickListener(v -> {
            if (addClickedListener != null) addClickedListener.onAddClicked();
        });
    }

    public ListView getListView() {
        return listView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setAddClickedListener(AddClickedListener listener) {
        this.addClickedListener = listener;
    }

    /** A ListView measured at the full height of its rows. */
    public static class ExpandedListView extends ListView {
        public ExpandedListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
