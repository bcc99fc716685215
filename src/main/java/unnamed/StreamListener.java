package unnamed;

/**
 * Playback events of a StreamView, for the video player and the image (snapshot) mode alike.
 */
public interface StreamListener {
    /** Loading or playing the stream failed. */
    void onPlaybackFailed();

    /** The stream is ready: its first frame or image is there and its size is known. */
    void onPlaybackReady();

    /** Loading stopped for now (the player buffered enough, or an image was shown). Hosts may ignore it. */
    default void onPlaybackEnded() {
    }

    /** Frames are being shown. */
    void onPlaybackStarted();
}
