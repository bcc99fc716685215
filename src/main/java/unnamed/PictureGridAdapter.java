/*
 * Binds a GalleryView's pictures to grid cells. The item count and each bound picture are read
 * from the view at call time, so the adapter keeps no copy of the list. Each cell is made square
 * to the parent's width divided by the column count. Its thumbnail URL is built from the picture
 * id and loaded with Picasso, and taps go to the listener set on the adapter.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.talrovik.R;

import java.util.List;

/** The gallery grid: square thumbnails of the view's pictures. */
public class PictureGridAdapter extends RecyclerView.Adapter<PictureGridAdapter.ViewHolder> {
    /** The small picture size code of the image URLs. */
    public static final int THUMBNAIL_SIZE_TYPE = 1;

    private final GalleryView dataSource;
    private final int spanCount;
    private OnItemClickListener listener;

    /** spanCount: the grid's columns, used until the grid has laid out its own. */
    public PictureGridAdapter(GalleryView dataSource, int spanCount) {
        this.dataSource = dataSource;
        this.spanCount = spanCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        List<PictureItem> pictures = dataSource.getPictures();
        return pictures != null ? pictures.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_thumbnail, parent, false);
        // The grid manager's live span count wins over the constructor's. For example, a parent
        // 1080 px wide with 3 columns gives cells 360 px tall. Math.max(1, …) keeps a zero span
        // from dividing by zero, and a parent not yet measured (width 0) keeps the layout's own
        // height.
        int columns = spanCount;
        if (parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager() instanceof GridLayoutManager) {
            columns = ((GridLayoutManager) ((RecyclerView) parent).getLayoutManager()).getSpanCount();
        }
        if (parent.getWidth() > 0) {
            view.getLayoutParams().height = parent.getWidth() / Math.max(1, columns);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PictureItem picture = dataSource.getPictures().get(position);
        Picasso picasso = dataSource.createImageLoader();
        String url = DaycareApi.ImageUrlBuilder.buildUrl(THUMBNAIL_SIZE_TYPE, Integer.toString(picture.getId()));
        picasso.load(Uri.parse(url)).config(Bitmap.Config.RGB_565).fit().centerCrop().into(holder.imageView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.listitem_thumbnail_imageview);
            // The listener is read on each tap, so one set after the holders exist still gets the
            // taps; with none set, taps do nothing.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
