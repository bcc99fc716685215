/*
 * Each create call first asks the delegate for a parser and then wraps that parser, so a new
 * filtering parser is built per call and the delegate still chooses the underlying parser. Every
 * parser receives the same stream key list object.
 */
package unnamed;

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory;
import androidx.media3.exoplayer.offline.FilteringManifestParser;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

import java.util.List;

/**
 * Wraps another factory. Every parser it creates, default or per playlist, is wrapped in a filter
 * with the same stream keys.
 */
public final class LoaderFactoryWrapper implements HlsPlaylistParserFactory
{
    public final HlsPlaylistParserFactory delegate;
    public final List streamKeys;
    
    public LoaderFactoryWrapper(final HlsPlaylistParserFactory delegate, final List streamKeys) {
        this.delegate = delegate;
        this.streamKeys = streamKeys;
    }
    
    @Override
    public ParsingLoadable.Parser createPlaylistParser(final HlsMultivariantPlaylist playlist, final HlsMediaPlaylist mediaPlaylist) {
        return new FilteringManifestParser(this.delegate.createPlaylistParser(playlist, mediaPlaylist), this.streamKeys);
    }
    
    @Override
    public ParsingLoadable.Parser createPlaylistParser() {
        return new FilteringManifestParser(this.delegate.createPlaylistParser(), this.streamKeys);
    }
}
