/*
 * Inflates the activity_vod layout and keeps its player view, which is found through
 * ActivityStreamBinding.find so that a missing id fails during construction.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import ca.quadatec.adamlib.stream.widget.exoplayer.ZoomStyledPlayerView;

import com.talrovik.R;

/** The views of activity_vod. */
public final class ActivityVodBinding {
    private final View rootView;
    public final ZoomStyledPlayerView actVodPlayerView;

    private ActivityVodBinding(View rootView) {
        this.rootView = rootView;
        // Uses the stream binding's checked lookup, which throws if the id is absent.
        actVodPlayerView = ActivityStreamBinding.find(rootView, R.id.act_vod_player_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityVodBinding inflate(LayoutInflater inflater) {
        return new ActivityVodBinding(inflater.inflate(R.layout.activity_vod, null, false));
    }
}
