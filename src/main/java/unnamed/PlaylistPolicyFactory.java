package unnamed;

import androidx.media3.exoplayer.upstream.c;

public interface PlaylistPolicyFactory {

    /**
     * Builds a policy from a pair of HLS playlists.
     */
    c.a createPolicy(androidx.media3.exoplayer.hls.playlist.c playlist, androidx.media3.exoplayer.hls.playlist.b otherPlaylist);

    c.a createDefaultPolicy();
}
