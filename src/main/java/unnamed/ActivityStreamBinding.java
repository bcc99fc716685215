/*
 * Looks up each view of the stream layout once in the constructor and keeps them as fields, and
 * inflate is the only way to build one. Each lookup goes through find, which fails at once on a
 * missing id, so a binding that was built has no null views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ca.quadatec.adamlib.stream.widget.exoplayer.ZoomStyledPlayerView;
import ca.quadatec.adamlib.stream.widget.streamview.StreamView;
import ca.quadatec.adamlib.widget.MaxHeightFrameLayout;

import com.talrovik.R;
import com.talrovik.presentation.ui.cameras.stream.StreamController;
import com.talrovik.presentation.ui.views.LoadingView;

/** The views of activity_stream, shared by StreamActivity and StreamActivityAlt. */
public final class ActivityStreamBinding {
    private final View rootView;
    public final MaxHeightFrameLayout actStreamFramelayoutContent;
    public final Toolbar actStreamToolbar;
    public final StreamView actStreamStreamview;
    public final StreamController actStreamStreamviewController;
    public final ZoomStyledPlayerView actStreamPlayerView;
    public final LoadingView actStreamLoadingview;
    public final TextView actStreamTextview;
    public final View actStreamOverlay;

    private ActivityStreamBinding(View rootView) {
        this.rootView = rootView;
        actStreamFramelayoutContent = find(rootView, R.id.act_stream_framelayout_content);
        actStreamToolbar = find(rootView, R.id.act_stream_toolbar);
        actStreamStreamview = find(rootView, R.id.act_stream_streamview);
        actStreamStreamviewController = find(rootView, R.id.act_stream_streamview_controller);
        actStreamPlayerView = find(rootView, R.id.act_stream_player_view);
        actStreamLoadingview = find(rootView, R.id.act_stream_loadingview);
        actStreamTextview = find(rootView, R.id.act_stream_textview);
        actStreamOverlay = find(rootView, R.id.act_stream_overlay);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityStreamBinding inflate(LayoutInflater inflater) {
        // The tree is inflated detached from any parent, and the caller attaches getRoot().
        return new ActivityStreamBinding(inflater.inflate(R.layout.activity_stream, null, false));
    }

    /**
     * The return type is inferred from the field it is assigned to, so a view of the wrong class
     * throws ClassCastException at that assignment. A missing id throws NullPointerException with
     * the id's resource name in the message. ActivityVodBinding uses this helper too.
     */
    static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
