/*
 * Sizes a grid's span count from a target column width once the view has a size and the dirty flag
 * is set. The constructor and setColumnWidth raise the flag. onLayoutChildren then divides the
 * padded space along the span axis by the width, optionally widening columns to fill it, and sets
 * the span count. It clears the flag and records how many columns fit across the other axis before
 * the normal grid layout runs.
 */
package ca.quadatec.adamlib.recyclerviewext.layoutmanager;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoSpanGridLayoutManager extends GridLayoutManager {

    public boolean   stretch;
    public int      columnWidth;
    public boolean   spanCountDirty = true;
    public int orthogonalSpanCount = 1;

    public AutoSpanGridLayoutManager(Context context, int columnWidth, boolean stretch, int orientation, boolean reverseLayout) {
        super(context, 1, orientation, reverseLayout);
        this.stretch = stretch;
        setColumnWidth(resolveColumnWidth(context, columnWidth));
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int visibleWidth = getWidth();
        int visibleHeight = getHeight();

        // Size changes alone do not raise the flag, so the count is only recomputed after the
        // column width changes.
        if (spanCountDirty && columnWidth > 0 && visibleWidth > 0 && visibleHeight > 0) {
            int spanCount;
            int mainAvailable;
            int crossAvailable;
            if (getOrientation() == LinearLayoutManager.VERTICAL) {
                mainAvailable  = visibleWidth  - getPaddingRight() - getPaddingLeft();
                crossAvailable = visibleHeight - getPaddingTop()   - getPaddingBottom();
            } else {
                mainAvailable  = visibleHeight - getPaddingTop()   - getPaddingBottom();
                crossAvailable = visibleWidth  - getPaddingRight() - getPaddingLeft();
            }

            if (stretch) {
                // Round to the nearest span count and widen the columns to fill the space
                spanCount   = Math.max(1, Math.round((float) mainAvailable / columnWidth));
                // Example: 1000 px with 300 px columns rounds 3.33 to 3 spans and widens columns
                // to 333 px; the widened value is stored without raising the flag.
                columnWidth = mainAvailable / spanCount;
            } else {
                spanCount = Math.max(1, mainAvailable / columnWidth);
            }
            setSpanCount(spanCount);
            spanCountDirty = false;
            // With 700 px across and 300 px columns, ceil gives 3, counting a partly visible
            // column.
            orthogonalSpanCount = (int) Math.ceil((float) crossAvailable / columnWidth);
        }

        super.onLayoutChildren(recycler,state);
    }

    public final int resolveColumnWidth(Context context,int columnWidth) {
        // Use the given width as is when it's bigger than 0
        if (columnWidth <= 0) {
            // Fall back to 48dp in pixels
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        }

        return columnWidth;
    }

    public int getColumnWidth() {

        return columnWidth;
    }

    public void setColumnWidth(int columnWidth) {

        if (columnWidth > 0 && columnWidth != this.columnWidth) {
            this.columnWidth = columnWidth;
            spanCountDirty = true;
        }
    }
}
