/*
 * Adapter that shows each NavItem as a single VectorCompatTextView row, with the title text and
 * the icon drawn to its left.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.content.res.AppCompatResources;

import ca.quadatec.adamlib.widget.textview.VectorCompatTextView;

import com.talrovik.R;

import java.util.List;

/** Shows NavItems as rows of icon and title. */
public class NavItemAdapter extends ArrayAdapter<NavItem> {

    public NavItemAdapter(Context context, List<NavItem> items) {
        super(context, R.layout.listrow_navitem, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the root of listrow_navitem to be a VectorCompatTextView; a recycled
        // row is reused without inflating again.
        VectorCompatTextView row = (VectorCompatTextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.listrow_navitem, parent, false));
        NavItem item = getItem(position);
        row.setText(item.getTitleRes());
        // AppCompatResources loads the icon so vector drawables work on older platform versions.
        // The icon goes in the left slot at its intrinsic size, and the other three slots are
        // cleared.
        row.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), item.getIconRes()), null, null, null);
        return row;
    }
}
