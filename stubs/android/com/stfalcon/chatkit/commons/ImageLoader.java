// Stands in for ChatKit's ImageLoader (com.stfalcon.chatkit, not served by any registry here): loads an avatar url
// into an ImageView for the messages adapter.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
}
