package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ca.quadatec.adamlib.recyclerviewext.widget.EmptyRecyclerView;

/**
 * VisibilityListeners that show a fragment's loading state (VisibilityFragment.showProgress
 * tells them true, hideProgress false) on its views.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    /** The progress bar shows while loading. */
    public static VisibilityListener progressView(ProgressBar progressBar) {
        return loading -> progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** The content hides while loading; an EmptyRecyclerView then shows itself or its empty view. */
    public static VisibilityListener contentView(View content) {
        return loading -> {
            content.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
            if (!loading && content instanceof EmptyRecyclerView) {
                ((EmptyRecyclerView) content).updateEmptyState();
            }
        };
    }

    /** The host activity's progress view shows while loading. */
    public static VisibilityListener[] createListeners(VisibilityFragment fragment) {
        return new VisibilityListener[]{loading -> {
            BaseActivity host = fragment.getHostActivity();
            if (host != null) {
                host.setProgressVisible(loading);
            }
        }};
    }

    /** The pull-to-refresh spinner turns while loading. */
    public static VisibilityListener swipeRefresh(SwipeRefreshLayout refreshLayout) {
        return refreshLayout::setRefreshing;
    }
}
