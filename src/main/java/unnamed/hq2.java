package unnamed;

/** Maps between stream positions and times in an MP3 stream. */
public interface hq2 {
    /** The position just after the last audio data, or -1 when unknown. */
    long a();

    boolean b();

    /** The time of the audio at the given stream position. */
    long c(long position);

    long d();
}
