package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.talrovik.R;

import java.util.Arrays;

/**
 * The relations a user can have to a child (array relation_types), for the relation picker. The
 * list is never narrowed by the picker's text, so a row's position is always the relation's index.
 */
public class RelationAdapter extends ArrayAdapter<String> {

    public RelationAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line,
                Arrays.asList(context.getResources().getStringArray(R.array.relation_types)));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.count = getCount();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }
}
