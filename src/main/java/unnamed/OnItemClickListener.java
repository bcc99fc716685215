package unnamed;

import android.view.View;

/** A tap on a list item; position is its adapter position. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
