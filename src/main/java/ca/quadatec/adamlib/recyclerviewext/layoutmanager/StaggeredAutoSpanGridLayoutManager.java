package ca.quadatec.adamlib.recyclerviewext.layoutmanager;

import android.content.Context;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Nothing is recomputed until spanCountDirty is set true, and it starts false here. The context
 * must be set before that happens.
 */
public class StaggeredAutoSpanGridLayoutManager extends StaggeredGridLayoutManager {

    public Context context;
    public boolean stretch;
    public int     columnWidth;
    public boolean spanCountDirty;
    public int     orthogonalSpanCount;

    @Override
    public void j1(RecyclerView.v recycler, RecyclerView.a0 state) {
        int visibleWidth = z0();
        int visibleHeight = l0();

        if (spanCountDirty && columnWidth > 0 && visibleWidth > 0 && visibleHeight > 0) {
            int spanCount;
            int mainAvailable;
            int crossAvailable;
            if (F2() == StaggeredGridLayoutManager.VERTICAL) {
                mainAvailable  = visibleWidth  - getPaddingRight() - getPaddingLeft();
                crossAvailable = visibleHeight - getPaddingTop()   - getPaddingBottom();
            } else {
                mainAvailable  = visibleHeight - getPaddingTop()   - getPaddingBottom();
                crossAvailable = visibleWidth  - getPaddingRight() - getPaddingLeft();
            }

            if (stretch) {
                spanCount   = Math.max(1, Math.round((float) mainAvailable / columnWidth));
                columnWidth = mainAvailable / spanCount;
            } else {
                spanCount = Math.max(1, mainAvailable / columnWidth);
            }
            // The new span count is applied later on the main thread
            new Handler(context.getMainLooper()).post(() -> Z2(spanCount));
            // Cleared at once so passes made before the posted update don't queue another one.
            spanCountDirty = false;
            orthogonalSpanCount = (int) Math.ceil((float) crossAvailable / columnWidth);
        }

        super.j1(recycler,state);
    }

    protected StaggeredAutoSpanGridLayoutManager() {
        super(null, null, 0, 0);
    }
}
