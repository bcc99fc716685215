/*
 * Shows pictures in a RecyclerView, one zoomable photo per row, each loaded over the network by
 * Picasso from a URL built from the child id and the picture's id. The GalleryView supplies both
 * the picture list and the Picasso instance. It is read again on every count and bind, so the
 * adapter keeps no copy of the list. Taps on a photo go from the view holder to this adapter,
 * which passes them to the listener set with setOnItemClickListener, if there is one.
 */
package com.talrovik.presentation.ui.gallery;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.talrovik.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import unnamed.GalleryView;
import unnamed.DaycareApi;
import unnamed.OnItemClickListener;
import unnamed.PictureItem;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> implements OnItemClickListener {

    public final int childId;
    /**
     * Receives the taps that onItemClick passes on. It may stay null, and then taps are dropped.
     */
    public OnItemClickListener listener;
    public final GalleryView dataSource;

    public PictureAdapter(GalleryView dataSource, int childId) {
        this.dataSource = dataSource;
        this.childId = childId;
    }

    @Override
    public void onItemClick(View view, int position) {
        if(listener != null)
            listener.onItemClick(view, position);
    }

    public int getChildId() {
        return childId;
    }

    /**
     * Fills one row by showing the spinner and starting an asynchronous Picasso load into the
     * holder's PhotoView. The success and error callbacks both hide the spinner. If the position
     * is past the end of the current list, the item is null or the loader is null, the row is left
     * untouched.
     */
    public void bindPicture(final PictureViewHolder holder, int position) {
        if(dataSource != null) {
            List<PictureItem> pictures = dataSource.getPictures();
            if (position < pictures.size()) {
                PictureItem picItem = pictures.get(position);
                Picasso imageRequest = dataSource.createImageLoader();

                if (picItem != null && imageRequest != null) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    String url = DaycareApi.ImageUrlBuilder.buildImageUrl(childId, Integer.toString(picItem.getId()));
                    // RGB_565 stores two bytes per pixel instead of four, which halves bitmap
                    // memory but drops alpha and some colour depth.
                    imageRequest
                            .load(Uri.parse(url))
                            .config(Bitmap.Config.RGB_565)
                            .into(holder.photoView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    holder.progressBar.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                            });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null source or a null list counts as zero rows.
        return dataSource != null && dataSource.getPictures() != null ? dataSource.getPictures().size() : 0;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_picture, parent, false);
        // The adapter passes itself as the holder's listener, so every tap goes through
        // onItemClick above.
        return new PictureViewHolder(itemView, this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        bindPicture(holder, position);
    }

    public static class PictureViewHolder extends RecyclerView.ViewHolder {
        public PhotoView photoView;
        public ProgressBar progressBar;

        public PictureViewHolder(final View view, final OnItemClickListener listener) {
            super(view);

            photoView = (PhotoView) view.findViewById(R.id.listitem_picture_squareimageview);
            progressBar = (ProgressBar) view.findViewById(R.id.listitem_picture_progressbar);

            // A tap reports the holder's adapter position at the moment of the tap, not the
            // position it was bound with.
            photoView.setOnViewTapListener((tappedView, x, y) -> onPhotoTap(listener, tappedView, x, y));
        }

        private void onPhotoTap(OnItemClickListener listener, View view, float x, float y) {
            if (listener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the layout is
                // being updated, and that value is passed on as is.
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
