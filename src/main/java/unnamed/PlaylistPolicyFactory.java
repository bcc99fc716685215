package unnamed;

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

public interface PlaylistPolicyFactory {

    /**
     * Builds a policy from a pair of HLS playlists.
     */
    ParsingLoadable.Parser createPolicy(HlsMultivariantPlaylist playlist, HlsMediaPlaylist otherPlaylist);

    ParsingLoadable.Parser createDefaultPolicy();
}
