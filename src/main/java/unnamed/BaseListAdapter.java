package unnamed;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own copy of the items, with the edits an editable list makes. Every
 * change notifies the adapter's observers.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public final List<T> items = new ArrayList<>();

    /** Replaces the items (null: none); notify tells the observers. */
    public void setItems(List<T> newItems, boolean notify) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        if (notify) notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /** Puts newItem in oldItem's place; adds it when oldItem is not listed. */
    public void updateItem(T oldItem, T newItem) {
        int index = items.indexOf(oldItem);
        if (index >= 0) {
            items.set(index, newItem);
        } else {
            items.add(newItem);
        }
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        if (items.remove(item)) notifyDataSetChanged();
    }

    /** A copy of the items, in order. */
    public List<T> getItems() {
        return new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
