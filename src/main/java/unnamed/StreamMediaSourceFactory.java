package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;

/** Makes the player's source for a camera's live playlist or a video: both are HLS. */
public class StreamMediaSourceFactory {
    private final HlsMediaSource.Factory factory;

    public StreamMediaSourceFactory(Context context) {
        factory = new HlsMediaSource.Factory(new DefaultDataSource.Factory(context));
    }

    public MediaSource createMediaSource(Uri uri) {
        return factory.createMediaSource(MediaItem.fromUri(uri));
    }
}
