package unnamed;

import androidx.media3.common.ParserException;

/**
 * Sink for parsed packet data; consume can reject its input by throwing ParserException.
 */
public interface SampleSink
{

    void reset();

    void consume(ParsableBytes data) throws ParserException;

    void packetFinished();

    void packetStarted(long timeUs, int flags);

    void createTracks(TrackOutputProvider output, PayloadReader.IdGenerator idGenerator);
}
