package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Log;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.extractor.MpegAudioUtil;

import java.nio.ByteBuffer;

/**
 * Tracks the timestamps of a stream of MPEG audio frames, offsetting them by a fixed delay of 529
 * samples at the start of the stream.
 */
public final class TimestampTracker {

  public long firstTimestampUs;
  public long sampleCount;
  public boolean invalidHeader;

  /** Resets the tracker. */
  public void reset() {
    firstTimestampUs = 0;
    sampleCount = 0;
    invalidHeader = false;
  }

  /**
   * Computes and returns the timestamp the given {@code format} should have to continue the previous
   * output stream.
   *
   * @param format The current format that the resulting timestamp should be within.
   */
  public long getDurationUs(Format format) {
    return durationUsForFrames(format.sampleRate);
  }

  /**
   * Returns the presentation time for {@code buffer}, based on the samples counted so far.
   *
   * @param format The current format of the stream.
   * @param buffer The MPEG frame buffer.
   * @return The new presentation time.
   */
  public long getAdjustedTimestampUs(Format format, DecoderInputBuffer buffer) {
    // The first buffer's timestamp is the base that all later times are offset from.
    if (sampleCount == 0) {
      firstTimestampUs = buffer.timeUs;
    }

    // Once a header has failed to parse, input timestamps pass through unchanged until reset.
    if (invalidHeader) {
      return buffer.timeUs;
    }

    ByteBuffer data = (ByteBuffer) Assertions.checkNotNull(buffer.data);
    int sync = 0;
    // Reads the first four bytes as a big-endian header word; absolute gets leave the buffer
    // position untouched, and fewer than four bytes throws.
    for (int i = 0; i < 4; i++) {
      sync <<= 8;
      sync |= data.get(i) & 0xFF;
    }

    int frameSampleCount = MpegAudioUtil.parseMpegAudioFrameSampleCount(sync);
    // -1 marks a header that could not be parsed.
    if (frameSampleCount == C.LENGTH_UNSET) {
      invalidHeader = true;
      this.sampleCount = 0;
      this.firstTimestampUs = buffer.timeUs;
      Log.w("C2Mp3TimestampTracker", "MPEG audio header is invalid.");
      return buffer.timeUs;
    }

    // Computed before this frame's samples are added, so the result is the start time of this
    // frame.
    long timeUs = durationUsForFrames(format.sampleRate);
    this.sampleCount += frameSampleCount;
    return timeUs;
  }

  /**
   * Offset = (sampleCount - 529) * 1,000,000 / sampleRate, clamped at 0; e.g. 44629 counted
   * with sampleRate 44100 gives the first timestamp + 1,000,000 us. A sampleRate of 0 throws
   * ArithmeticException.
   */
  public final long durationUsForFrames(long sampleRate) {
    return firstTimestampUs + Math.max(0, ((sampleCount - 529) * 1_000_000L) / sampleRate);
  }
}
