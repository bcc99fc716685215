package unnamed;

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;
import androidx.media3.exoplayer.offline.FilteringManifestParser;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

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
    public ParsingLoadable.Parser createPolicy(final HlsMultivariantPlaylist playlist, final HlsMediaPlaylist mediaPlaylist) {
        return new FilteringManifestParser(this.delegate.createPolicy(playlist, mediaPlaylist), this.streamKeys);
    }
    
    @Override
    public ParsingLoadable.Parser createDefaultPolicy() {
        return new FilteringManifestParser(this.delegate.createDefaultPolicy(), this.streamKeys);
    }
}
