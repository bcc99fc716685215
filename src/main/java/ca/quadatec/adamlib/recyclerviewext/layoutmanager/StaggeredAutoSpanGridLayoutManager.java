/*
 * Chooses a staggered grid's span count from a column width the caller stores in the public
 * fields. It recomputes only while spanCountDirty is set and the view has a size. Unlike the other
 * grids, the new count is posted to the main thread through the stored context, so the current
 * layout pass still uses the old count.
 */
package ca.quadatec.adamlib.recyclerviewext.layoutmanager;

import android.content.Context;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredAutoSpanGridLayoutManager extends StaggeredGridLayoutManager {

    public Context context;
    public boolean stretch;
    public int     columnWidth;
    public boolean spanCountDirty;
    public int     orthogonalSpanCount;

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int visibleWidth = getWidth();
        int visibleHeight = getHeight();

        if (spanCountDirty && columnWidth > 0 && visibleWidth > 0 && visibleHeight > 0) {
            int spanCount;
            int mainAvailable;
            int crossAvailable;
            if (getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                mainAvailable  = visibleWidth  - getPaddingRight() - getPaddingLeft();
                crossAvailable = visibleHeight - getPaddingTop()   - getPaddingBottom();
            } else {
                mainAvailable  = visibleHeight - getPaddingTop()   - getPaddingBottom();
                crossAvailable = visibleWidth  - getPaddingRight() - getPaddingLeft();
            }

            // With stretch, 1000 px and 300 px columns give 3 spans and a stored width of 333 px;
            // without it, floor division gives 3 as well.
            if (stretch) {
                spanCount   = Math.max(1, Math.round((float) mainAvailable / columnWidth));
                columnWidth = mainAvailable / spanCount;
            } else {
                spanCount = Math.max(1, mainAvailable / columnWidth);
            }
            // The new span count is applied later on the main thread
            new Handler(context.getMainLooper()).post(() -> setSpanCount(spanCount));
            spanCountDirty = false;
            orthogonalSpanCount = (int) Math.ceil((float) crossAvailable / columnWidth);
        }

        super.onLayoutChildren(recycler,state);
    }

    protected StaggeredAutoSpanGridLayoutManager() {
        super(null, null, 0, 0);
    }
}
