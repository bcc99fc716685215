package unnamed;

import com.squareup.picasso.Picasso;

import java.util.List;

/** A screen showing one child's gallery pictures, and the loader that fetches their images. */
public interface GalleryView {
    /** The pictures shown; null before they are loaded. */
    List<PictureItem> getPictures();

    /** A Picasso that sends the gallery's token with every image request. */
    Picasso createImageLoader();
}
