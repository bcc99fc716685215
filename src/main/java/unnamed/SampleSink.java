/*
 * Declares callbacks for a payload reader: track creation with an ExtractorOutput and id
 * generator, packet start with time and flags, data consumption that may throw ParserException,
 * packet end, and reset.
 */
package unnamed;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.ts.TsPayloadReader;

public interface SampleSink
{

    void reset();

    void consume(ParsableByteArray data) throws ParserException;

    void packetFinished();

    void packetStarted(long timeUs, int flags);

    void createTracks(ExtractorOutput output, TsPayloadReader.TrackIdGenerator idGenerator);
}
