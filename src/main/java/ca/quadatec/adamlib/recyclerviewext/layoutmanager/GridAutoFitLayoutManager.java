/*
 * Sets a vertical grid's span count to how many whole columns of a fixed width fit in the padded
 * width. It rechecks whenever the column width or the view's size changes. The last seen width and
 * height are kept between layouts so a resize alone triggers a recompute, and the count is set
 * before the normal grid layout runs.
 */
package ca.quadatec.adamlib.recyclerviewext.layoutmanager;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridAutoFitLayoutManager extends GridLayoutManager {

    public int      columnWidth;
    public boolean   spanCountDirty = true;
    public int orthogonalSpanCount = 1;

    public int lastWidth;
    public int lastHeight;

    public GridAutoFitLayoutManager(Context context, int columnWidth) {
        // Span count 1 and the default vertical orientation hold until the first sized layout.
        super(context, 1);
        setColumnWidth(resolveColumnWidth(context, columnWidth));
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int visibleWidth = getWidth();
        int visibleHeight = getHeight();

        // Recompute the span count when the column width or the size changed
        if (columnWidth > 0 && visibleWidth > 0 && visibleHeight > 0 &&
                (spanCountDirty || lastWidth != visibleWidth || lastHeight != visibleHeight)) {
            int mainAvailable;
            int crossAvailable;
            if (getOrientation() == LinearLayoutManager.VERTICAL) {
                mainAvailable = visibleWidth - getPaddingRight() - getPaddingLeft();
                crossAvailable = visibleHeight - getPaddingTop() - getPaddingBottom();
            } else {
                mainAvailable = visibleHeight - getPaddingTop() - getPaddingBottom();
                crossAvailable = visibleWidth - getPaddingRight() - getPaddingLeft();
            }

            // Floor division keeps columns at least the given width: 1000 px with 300 px columns
            // gives 3, and space narrower than one column still gives 1.
            final int spanCount = Math.max(1, mainAvailable / columnWidth);
            setSpanCount(spanCount);
            spanCountDirty = false;
            orthogonalSpanCount = (int) Math.ceil((float) crossAvailable / columnWidth);
        }

        // Recorded after every layout so the next call compares against the size just used.
        lastWidth = visibleWidth;
        lastHeight = visibleHeight;

        super.onLayoutChildren(recycler,state);
    }

    public final int resolveColumnWidth(Context context, int columnWidth) {
        // Use the given width as is when it's bigger than 0
        if (columnWidth <= 0) {
            // Fall back to 48dp in pixels
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        }

        return columnWidth;
    }

    public void setColumnWidth(int columnWidth) {

        // Zero, negative or unchanged widths are ignored, so the flag is only raised by a real
        // change.
        if (columnWidth > 0 && columnWidth != this.columnWidth) {
            this.columnWidth = columnWidth;
            spanCountDirty = true;
        }
    }
}
