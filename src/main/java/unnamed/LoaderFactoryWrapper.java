package unnamed;

import androidx.media3.exoplayer.upstream.c;

import java.util.List;

/**
 * Wraps another factory. Every policy it creates, default or per playlist, is wrapped in a filter
 * with the same stream keys.
 */
public final class LoaderFactoryWrapper implements PlaylistPolicyFactory
{
    public final PlaylistPolicyFactory delegate;
    public final List streamKeys;
    
    public LoaderFactoryWrapper(final PlaylistPolicyFactory delegate, final List streamKeys) {
        this.delegate = delegate;
        this.streamKeys = streamKeys;
    }
    
    @Override
    public c.a createPolicy(final androidx.media3.exoplayer.hls.playlist.c playlist, final androidx.media3.exoplayer.hls.playlist.b mediaPlaylist) {
        return new FilteringLoadableParser(this.delegate.createPolicy(playlist, mediaPlaylist), this.streamKeys);
    }
    
    @Override
    public c.a createDefaultPolicy() {
        return new FilteringLoadableParser(this.delegate.createDefaultPolicy(), this.streamKeys);
    }
}
