/*
 * Renders a MedicalItem as a row for the editable list adapter. It reuses a recycled row when one
 * is given, fills in the name, and shows the description line only when it has text.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.quadatec.adamlib.widget.editablelistview.adapters.strategy.EditableStrategyListAdapter;

import com.talrovik.R;

/**
 * A medical item's row: its name, and its description under it when there is one.
 */
public class MedicalItemInflationStrategy implements EditableStrategyListAdapter.InflationStrategy<MedicalItem> {

    @Override
    public View getView(LayoutInflater inflater, MedicalItem item, View convertView, ViewGroup parent) {
        // A recycled row already holds the layout, so inflation happens only when convertView is
        // null; attachToRoot is false so the list itself adds the row to the parent.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.listrow_medicalitem, parent, false);
        ((TextView) row.findViewById(R.id.listrow_medicalitem_textview_name)).setText(item.getName());
        TextView description = row.findViewById(R.id.listrow_medicalitem_textview_description);
        description.setText(item.getDescription());
        // Visibility is set on every call because a recycled row may still be hidden or shown from
        // the item it last displayed; a null or empty description collapses the line with GONE.
        description.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
        return row;
    }
}
