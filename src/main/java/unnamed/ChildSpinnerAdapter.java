/*
 * Supplies the items for a child spinner. setItems copies the given list, and setSortType picks
 * the order; sort applies that order and then notifies the spinner. Both the closed view and the
 * drop-down rows show Child.getName.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The children to choose from in a child spinner, by name, sorted by first or last name. */
public class ChildSpinnerAdapter extends BaseAdapter {
    public static final int SORT_BY_FIRST_NAME = 1;
    public static final int SORT_BY_LAST_NAME = 2;

    private final LayoutInflater inflater;
    private final List<Child> items = new ArrayList<>();
    /**
     * Stays 0 until setSortType is called; with 0 or any unknown value, the items keep the order
     * they were given in.
     */
    private int sortType;

    public ChildSpinnerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<Child> children) {
        items.clear();
        if (children != null) {
            items.addAll(children);
        }
        sort();
    }

    /** SORT_BY_FIRST_NAME or SORT_BY_LAST_NAME; the items are sorted at once and on every setItems. */
    public void setSortType(int sortType) {
        this.sortType = sortType;
        sort();
    }

    private void sort() {
        // String.valueOf turns a null name into "null" instead of throwing, and the comparison
        // ignores case, so "anna" and "Anna" compare as equal.
        Comparator<Child> byFirst = Comparator.comparing(child -> String.valueOf(child.getFirstName()), String.CASE_INSENSITIVE_ORDER);
        Comparator<Child> byLast = Comparator.comparing(child -> String.valueOf(child.getLastName()), String.CASE_INSENSITIVE_ORDER);
        if (sortType == SORT_BY_FIRST_NAME) {
            // Ties on first name are broken by last name, so two children named Anna sort by
            // surname; SORT_BY_LAST_NAME does the reverse.
            items.sort(byFirst.thenComparing(byLast));
        } else if (sortType == SORT_BY_LAST_NAME) {
            items.sort(byLast.thenComparing(byFirst));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Child getItem(int position) {
        // Positions outside the list return null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        Child child = getItem(position);
        // -1 stands for no child at that position.
        return child != null ? child.getId() : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        // Both platform layouts are a single TextView, so a recycled view is cast and reused
        // directly.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
        view.setText(getItem(position).getName());
        return view;
    }
}
