/*
 * Binds the views of one list row layout into typed final fields: a card holding a preview image,
 * a progress bar and three text views. Callers either call inflate, which then delegates to bind,
 * or pass an existing root to bind directly. bind fails fast with a NullPointerException naming
 * the first child it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.talrovik.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ListRowVodBinding {
    public final CardView cardView;
    /**
     * Always the same object as cardView, since bind passes the root for both parameters.
     */
    public final CardView cardViewRoot;
    public final AppCompatImageView previewImage;
    public final MaterialProgressBar progressBar;
    public final TextView durationText;
    public final TextView metadataText;
    public final TextView titleText;

    public ListRowVodBinding(CardView rootView, CardView cardViewRoot, AppCompatImageView previewImage, MaterialProgressBar progressBar, TextView durationText, TextView metadataText, TextView titleText) {
        this.cardView = rootView;
        this.cardViewRoot = cardViewRoot;
        this.previewImage = previewImage;
        this.progressBar = progressBar;
        this.durationText = durationText;
        this.metadataText = metadataText;
        this.titleText = titleText;
    }

    public CardView getRootView() {
        return this.cardView;
    }

    public static ListRowVodBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so layout parameters come from parent, then attaches by hand
        // below; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.listrow_vod, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListRowVodBinding bind(View rootView) {
        // The root itself must be a CardView, otherwise this cast throws ClassCastException.
        CardView cardView = (CardView) rootView;
        // id tracks the view currently being looked up, so when a lookup returns null the
        // exception below names that view. For example, if the duration text is missing, id holds
        // the duration ID when control falls through.
        int id = R.id.listrow_vod_imageview_preview;
        AppCompatImageView previewImage = (AppCompatImageView) rootView.findViewById(R.id.listrow_vod_imageview_preview);
        if (previewImage != null) {
            id = R.id.listrow_vod_progressbar;
            MaterialProgressBar progressBar = (MaterialProgressBar) rootView.findViewById(R.id.listrow_vod_progressbar);
            if (progressBar != null) {
                id = R.id.listrow_vod_textview_duration;
                TextView durationText = (TextView) rootView.findViewById(R.id.listrow_vod_textview_duration);
                if (durationText != null) {
                    id = R.id.listrow_vod_textview_metadata;
                    TextView metadataText = (TextView) rootView.findViewById(R.id.listrow_vod_textview_metadata);
                    if (metadataText != null) {
                        id = R.id.listrow_vod_textview_title;
                        TextView titleText = (TextView) rootView.findViewById(R.id.listrow_vod_textview_title);
                        if (titleText != null) {
                            return new ListRowVodBinding(cardView, cardView, previewImage, progressBar, durationText, metadataText, titleText);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
