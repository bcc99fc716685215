package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class LayoutHelper {
    private LayoutHelper() {
    }

    /**
     * Lets a pull refresh the layout only when the list inside content is scrolled to its top.
     * SwipeRefreshLayout looks only at its direct child, which here is a container that never
     * scrolls, so a pull anywhere in the list would refresh.
     */
    public static void addRefreshLayout(ViewGroup content, SwipeRefreshLayout refreshLayout) {
        refreshLayout.setOnChildScrollUpCallback((parent, child) -> {
            for (int i = 0; i < content.getChildCount(); i++) {
                View view = content.getChildAt(i);
                if (view.getVisibility() == View.VISIBLE && view.canScrollVertically(-1)) {
                    return true;
                }
            }
            return false;
        });
    }
}
