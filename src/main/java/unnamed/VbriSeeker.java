package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.MpegAudioUtil;

/**
 * Seeks using a VBRI table of byte offsets paired with evenly spaced time points.
 */
public final class VbriSeeker implements Seeker {

    public final long[] timesUs;
    public final long[] offsets;

    public final long durationUs;
    public final long dataSize;


    public VbriSeeker(long[] timesUs, long[] offsets, long durationUs, long dataSize) {
        this.offsets = offsets;
        this.timesUs = timesUs;
        this.durationUs = durationUs;
        this.dataSize = dataSize;
    }

    /**
     * Returns a {@link VbriSeeker} for seeking in the stream, read from the VBRI frame.
     *
     * @param inputLength     The input stream length, or -1 if unknown.
     * @param position        The input stream position at the start of the frame.
     * @param mpegAudioHeader The MPEG audio header of the frame.
     * @param vbriFrame       The VBRI frame.
     * @return A new {@link VbriSeeker} instance, or null if the VBRI frame is not supported.
     */
    public static VbriSeeker parseVbriHeader(long inputLength, long position, MpegAudioUtil.Header mpegAudioHeader, ParsableByteArray vbriFrame) {
        vbriFrame.skipBytes(10);
        int numFrames = vbriFrame.readInt();
        if (numFrames <= 0) {
            return null;
        }
        int sampleRate = mpegAudioHeader.sampleRate;
        long durationUs = Util.scaleLargeTimestamp(
                numFrames, 1_000_000L * (sampleRate >= 32000 ? 1152 : 576), sampleRate);
        int entryCount = vbriFrame.readUnsignedShort();
        int scale = vbriFrame.readUnsignedShort();
        int entrySize = vbriFrame.readUnsignedShort();
        vbriFrame.skipBytes(2);

        long minPosition = position + mpegAudioHeader.frameSize;
        long[] timesUs = new long[entryCount];
        long[] offsets = new long[entryCount];
        for (int index = 0; index < entryCount; index++) {
            // Entry i sits at i/entryCount of the duration. For example, 4 entries over 8 s give
            // 0, 2, 4 and 6 s.
            timesUs[index] = index * durationUs / entryCount;
            // No offset is allowed to fall below minPosition.
            offsets[index] = Math.max(position, minPosition);
            int segmentSize;
            switch (entrySize) {
                case 1:
                    segmentSize = vbriFrame.readUnsignedByte();
                    break;
                case 2:
                    segmentSize = vbriFrame.readUnsignedShort();
                    break;
                case 3:
                    segmentSize = vbriFrame.readUnsignedInt24();
                    break;
                case 4:
                    segmentSize = vbriFrame.readUnsignedIntToInt();
                    break;
                // Any entry size other than 1 to 4 bytes makes the header unsupported.
                default:
                    return null;
            }
            // The long cast keeps segmentSize times scale from overflowing int.
            position += segmentSize * (long) scale;
        }
        // A mismatch is only logged; the computed end position is still used as the data size.
        if (inputLength != C.LENGTH_UNSET && inputLength != position) {
            Log.w(
                    "VbriSeeker",
                    "VBRI data size mismatch: " + inputLength + ", " + position);
        }
        return new VbriSeeker(timesUs, offsets, durationUs, position);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getTimeUs(long position) {
        int index = Util.binarySearchFloor(offsets, position, true, true);
        return timesUs[index];
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public long getDataEndPosition() {
        return dataSize;
    }
}
