package ca.quadatec.adamlib.widget.editablelistview.adapters.strategy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BaseListAdapter;

/**
 * An editable list's adapter whose rows are made by an InflationStrategy, so one adapter serves
 * any item type.
 */
public class EditableStrategyListAdapter<T> extends BaseListAdapter<T> {

    /** Makes (or refills convertView as) the row of one item. */
    public interface InflationStrategy<T> {
        View getView(LayoutInflater inflater, T item, View convertView, ViewGroup parent);
    }

    public final LayoutInflater inflater;
    public final InflationStrategy<T> strategy;

    public EditableStrategyListAdapter(Context context, InflationStrategy<T> strategy) {
        this.inflater = LayoutInflater.from(context);
        this.strategy = strategy;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return strategy.getView(inflater, getItem(position), convertView, parent);
    }
}
