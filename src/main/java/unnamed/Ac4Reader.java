/*
 * Splits an AC-4 byte stream into frames and writes each one as a keyframe sample on one audio
 * track. consume runs a state machine that keeps its place between calls, so a sync word, header
 * or frame may span buffers. It finds the 0xAC 0x40/0x41 sync word, fills a 16-byte header, parses
 * it with Ac4Util for frame size, duration and format, then copies the rest of the frame.
 * createTracks must run before consume, packetStarted supplies timestamps and reset returns to the
 * sync search.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.Ac4Util;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.ts.TsPayloadReader;

public final class Ac4Reader implements SampleSink {

  /**
   * Marks a missing timestamp: packetStarted ignores it, and while timeUs holds it consume writes
   * frame data without sample metadata.
   */
  private static final long TIME_UNSET = -9223372036854775807L;
  private static final int TRACK_TYPE_AUDIO = 1;
  private static final int BUFFER_FLAG_KEY_FRAME = 1;

  private static final int STATE_FINDING_SYNC = 0;
  private static final int STATE_READING_HEADER = 1;
  private static final int STATE_READING_SAMPLE = 2;
  private static final int HEADER_SIZE = 16;
  private static final int HEADER_SYNC_BYTE = 0xAC;
  private static final int AC40_SYNC_HEADER_WITHOUT_CRC = 0x40;
  private static final int AC40_SYNC_HEADER_WITH_CRC = 0x41;

  // Parsed access unit state.
  public boolean hasCrC;
  public long frameDurationUs;
  public int frameSize;

  // Track output state.
  public Format format;
  public String trackId;

  // Sample reading state.
  public int state;
  public int bytesRead;
  public long timeUs = TIME_UNSET;

  public final String language;
  /**
   * Both scratch views share one 16-byte array, so bytes copied in through headerScratchBytes are
   * parsed as bits through headerScratchBits.
   */
  public final ParsableBitArray headerScratchBits;
  public final ParsableByteArray headerScratchBytes;
  /**
   * Carries a trailing 0xAC across consume calls, so a sync word split between two buffers is
   * still found.
   */
  public boolean lastByteWasAC;

  public TrackOutput trackOutput;

  public Ac4Reader() {
    this(/* language= */ null);
  }

  public Ac4Reader(String language) {
    headerScratchBits = new ParsableBitArray(new byte[HEADER_SIZE]);
    headerScratchBytes = new ParsableByteArray(headerScratchBits.data);
    state = STATE_FINDING_SYNC;
    lastByteWasAC = false;
    this.language = language;
  }

  @Override
  public void reset() {
    state = STATE_FINDING_SYNC;
    bytesRead = 0;
    lastByteWasAC = false;
    hasCrC = false;
    timeUs = TIME_UNSET;
  }

  @Override
  public void packetFinished() {}

  @Override
  public void packetStarted(long timeUs, int flags) {
    if (timeUs != TIME_UNSET) {
      this.timeUs = timeUs;
    }
  }

  @Override
  public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
    idGenerator.generateNewId();
    trackId = idGenerator.getFormatId();
    // Must run before consume, which requires trackOutput.
    trackOutput = extractorOutput.track(idGenerator.getTrackId(), TRACK_TYPE_AUDIO);
  }

  @Override
  public void consume(ParsableByteArray data) {
    Assertions.checkNotNull(trackOutput);

    while (data.bytesLeft() > 0) {
      switch (state) {
        case STATE_FINDING_SYNC:
          if (findSyncWord(data)) {
            state = STATE_READING_HEADER;
            // findSyncWord has already consumed the two sync bytes, so they are written back, and
            // bytesRead is set to 2 so the header fill starts at index 2.
            headerScratchBytes.getData()[0] = (byte) HEADER_SYNC_BYTE;
            headerScratchBytes.getData()[1] = (byte) (hasCrC ? AC40_SYNC_HEADER_WITH_CRC : AC40_SYNC_HEADER_WITHOUT_CRC);
            bytesRead = 2;
          }
          break;
        case STATE_READING_HEADER:
          if (readBytes(data, headerScratchBytes.getData(), HEADER_SIZE)) {
            parseHeader();
            // Rewinds so that all 16 header bytes go to the track as the start of the sample.
            headerScratchBytes.setPosition(0);
            trackOutput.sampleData(headerScratchBytes, HEADER_SIZE);
            state = STATE_READING_SAMPLE;
          }
          break;
        case STATE_READING_SAMPLE:
          // bytesRead is not reset after the header, so it starts at 16 and frameSize includes the
          // header; for frameSize 100, 84 more bytes are copied.
          int bytesToRead = Math.min(data.bytesLeft(), frameSize - bytesRead);
          trackOutput.sampleData(data, bytesToRead);
          bytesRead += bytesToRead;
          if (bytesRead == frameSize) {
            // Without a known time the frame data is written but no sample metadata is committed.
            // Each frame advances the time by its duration until packetStarted supplies a new
            // one.
            if (timeUs != TIME_UNSET) {
              trackOutput.sampleMetadata(timeUs, BUFFER_FLAG_KEY_FRAME, frameSize, 0, null);
              timeUs += frameDurationUs;
            }
            state = STATE_FINDING_SYNC;
          }
          break;
      }
    }
  }

  /**
   * Copies at most length minus bytesRead bytes, at offset bytesRead; a partial fill returns false
   * and resumes on the next call because bytesRead persists.
   */
  public final boolean readBytes(ParsableByteArray array, byte[] bytes, int length) {
    int bytesToRead = Math.min(array.bytesLeft(), length - bytesRead);
    array.readBytes(bytes, bytesRead, bytesToRead);
    bytesRead += bytesToRead;
    return bytesRead == length;
  }

  public final void parseHeader() {
    headerScratchBits.setPosition(0);
    Ac4Util.SyncFrameInfo frame = Ac4Util.parseAc4SyncframeInfo(headerScratchBits);
    // A new format is sent only when none exists yet or the channel count, sample rate or MIME
    // type changed.
    if (format == null
        || frame.channelCount != format.channelCount
        || frame.sampleRate != format.sampleRate
        || !"audio/ac4".equals(format.sampleMimeType)) {
      format =
          new Format.Builder()
              .setId(trackId)
              .setSampleMimeType("audio/ac4")
              .setChannelCount(frame.channelCount)
              .setSampleRate(frame.sampleRate)
              .setLanguage(language)
              .build();
      trackOutput.format(format);
    }
    frameSize = frame.frameSize;
    // Long arithmetic keeps the product from overflowing; 2048 samples at 48000 Hz give 2048000000
    // / 48000, truncated to 42666 microseconds.
    frameDurationUs = frame.sampleCount * 1_000_000L / format.sampleRate;
  }

  // Looks for the 0xAC sync byte followed by 0x40 or 0x41.
  public final boolean findSyncWord(ParsableByteArray buffer) {
    while (buffer.bytesLeft() > 0) {
      if (!lastByteWasAC) {
        lastByteWasAC = buffer.readUnsignedByte() == HEADER_SYNC_BYTE;
        continue;
      }
      int b = buffer.readUnsignedByte();
      lastByteWasAC = b == HEADER_SYNC_BYTE;
      if (b == AC40_SYNC_HEADER_WITHOUT_CRC || b == AC40_SYNC_HEADER_WITH_CRC) {
        hasCrC = (b == AC40_SYNC_HEADER_WITH_CRC);
        return true;
      }
    }
    return false;
  }
}
