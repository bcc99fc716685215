package unnamed;

/** Maps between stream positions and times in an MP3 stream. */
public interface Seeker {
    /** The position just after the last audio data, or -1 when unknown. */
    long getDataEndPosition();

    boolean isSeekable();

    /** The time of the audio at the given stream position. */
    long getTimeUs(long position);

    long getDurationUs();
}
