// Stands in for PhotoView's OnViewTapListener (com.github.chrisbanes:PhotoView, which no registry
// serves): a single tap on the view, at view coordinates.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
