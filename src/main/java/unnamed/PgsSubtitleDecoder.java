/*
 * Turns a block of bitmap subtitle data into a list of image cues. decode may first inflate the
 * input. It then reads segments, each made of one type byte, a two-byte length and a payload.
 * Palette, object-data and position segments fill a shared DisplayState, and a segment of type 128
 * turns that state into one Cue and clears it. The state is reset at the start of every decode, so
 * segments combine only within one input. The Inflater is created once and reused.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.media3.common.text.Cue;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.text.SimpleSubtitleDecoder;
import androidx.media3.extractor.text.Subtitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.Inflater;

public final class PgsSubtitleDecoder extends SimpleSubtitleDecoder {
    /**
     * This is created on the first compressed input and kept for later calls.
     */
    public Inflater inflater;
    public final DisplayState state;
    public final ParsableByteArray inputBuffer;
    public final ParsableByteArray inflatedBuffer;

    public PgsSubtitleDecoder() {
        super("PgsDecoder");
        this.inputBuffer = new ParsableByteArray();
        this.inflatedBuffer = new ParsableByteArray();
        this.state = new DisplayState();
    }

    @Override
    public Subtitle decode(byte[] data, int size, boolean reset) {
        this.inputBuffer.reset(data, size);
        this.maybeInflate(this.inputBuffer);
        // Clears any partial state left by the previous call before parsing begins.
        this.state.reset();
        ArrayList cues = new ArrayList();

        // Three bytes is the smallest header, one for the type and two for the length. Fewer
        // trailing bytes are ignored.
        while(this.inputBuffer.bytesLeft() >= 3) {
            Cue cue = readSegment(this.inputBuffer, this.state);
            if (cue != null) {
                cues.add(cue);
            }
        }

        return new PgsSubtitle(Collections.unmodifiableList(cues));
    }

    public final void maybeInflate(ParsableByteArray buffer) {
        // Only input whose first unread byte is 120 is inflated. If inflation fails, the buffer is
        // parsed as it is.
        if (buffer.bytesLeft() > 0 && buffer.peekUnsignedByte() == 120) {
            if (this.inflater == null) {
                this.inflater = new Inflater();
            }

            if (Util.inflate(buffer, this.inflatedBuffer, this.inflater)) {
                // The input buffer is pointed at the inflated bytes, so segment parsing reads
                // those instead of the original data.
                buffer.reset(this.inflatedBuffer.getData(), this.inflatedBuffer.limit());
            }
        }

    }

    public static Cue readSegment(ParsableByteArray buffer, DisplayState state) {
        int limit = buffer.limit();
        int type = buffer.readUnsignedByte();
        int segmentLength = buffer.readUnsignedShort();
        // The next header's position is computed before the handler runs, so the cursor lands
        // there however much the handler consumed. For example, a header ending at 3 with length
        // 10 gives 13.
        int nextSegmentPosition = buffer.getPosition() + segmentLength;
        Cue cue = null;
        // A payload claiming to run past the end moves the cursor to the limit, which ends the
        // decode loop.
        if (nextSegmentPosition > limit) {
            buffer.setPosition(limit);
        } else {
            switch(type) {
                case 20:
                    state.parsePalette(buffer, segmentLength);
                    break;
                case 21:
                    state.handleObjectDataSegment(buffer, segmentLength);
                    break;
                case 22:
                    state.handlePresentationInfo(buffer, segmentLength);
                    break;
                case 128:
                    cue = state.buildBitmap();
                    // The state is reset right after the cue is built, so the next display set
                    // starts with no palette, sizes or data.
                    state.reset();
                    break;
                default:
                    break;
            }

            buffer.setPosition(nextSegmentPosition);
        }

        return cue;
    }

    public static final class DisplayState {
        public final ParsableByteArray objectData = new ParsableByteArray();
        /**
         * Holds 256 ARGB colors indexed by palette byte. Indices not set by the latest palette
         * segment hold 0, which is fully transparent.
         */
        public final int[] palette = new int[256];
        public boolean hasPalette;
        public int videoWidth;
        public int videoHeight;
        public int bitmapWidth;
        public int bitmapHeight;
        public int positionX;
        public int positionY;

        public DisplayState() {
        }

        public void reset() {
            this.videoWidth = 0;
            this.videoHeight = 0;
            this.positionX = 0;
            this.positionY = 0;
            this.bitmapWidth = 0;
            this.bitmapHeight = 0;
            this.objectData.setLimit(0);
            this.hasPalette = false;
        }

        public final void parsePalette(ParsableByteArray buffer, int segmentLength) {
            // The payload is 2 leading bytes plus 5 bytes per entry, so the length must leave
            // remainder 2. For example, length 12 holds 2 entries. Any other length is ignored and
            // the previous palette stays.
            if (segmentLength % 5 == 2) {
                buffer.skipBytes(2);
                Arrays.fill(this.palette, 0);
                int entryCount = segmentLength / 5;

                for(int i = 0; i < entryCount; ++i) {
                    int entryIndex = buffer.readUnsignedByte();
                    int y = buffer.readUnsignedByte();
                    int cr = buffer.readUnsignedByte();
                    int cb = buffer.readUnsignedByte();
                    int a = buffer.readUnsignedByte();
                    // Converts Y, Cr and Cb to RGB and clamps each channel to 0..255. For example,
                    // y 128 with cr and cb at 128 gives gray 128, 128, 128.
                    double rD = (double)y + 1.402D * (double)(cr - 128);
                    double gD = (double)y - 0.34414D * (double)(cb - 128) - 0.71414D * (double)(cr - 128);
                    double bD = (double)y + 1.772D * (double)(cb - 128);
                    int r = Util.constrainValue((int)rD, 0, 255);
                    int g = Util.constrainValue((int)gD, 0, 255);
                    int b = Util.constrainValue((int)bD, 0, 255);
                    // Packs the color as alpha in the top byte, then red, green and blue.
                    this.palette[entryIndex] = a << 24 | r << 16 | g << 8 | b;
                }

                this.hasPalette = true;
            }
        }

        public final void handleObjectDataSegment(ParsableByteArray buffer, int segmentLength) {
            if (segmentLength >= 4) {
                buffer.skipBytes(3);
                // The top bit of the fourth byte marks a fragment that also carries the total
                // length and the bitmap size.
                boolean isFirstFragment = (buffer.readUnsignedByte() & 128) != 0;
                segmentLength -= 4;
                if (isFirstFragment) {
                    // Seven more bytes are needed: 3 for the total length and 2 each for width and
                    // height.
                    if (segmentLength < 7) {
                        return;
                    }

                    int totalLength = buffer.readUnsignedInt24();
                    if (totalLength < 4) {
                        return;
                    }

                    this.bitmapWidth = buffer.readUnsignedShort();
                    this.bitmapHeight = buffer.readUnsignedShort();
                    // The total length includes the 4 bytes of width and height already read, so
                    // the data buffer is sized 4 smaller. For example, 104 gives 100. This also
                    // rewinds the buffer to 0.
                    this.objectData.reset(totalLength - 4);
                    segmentLength -= 7;
                }

                int position = this.objectData.getPosition();
                int limit = this.objectData.limit();
                // Later fragments append at the current position, and bytes beyond the expected
                // total are dropped.
                if (position < limit && segmentLength > 0) {
                    int bytesToRead = Math.min(segmentLength, limit - position);
                    buffer.readBytes(this.objectData.getData(), position, bytesToRead);
                    this.objectData.setPosition(position + bytesToRead);
                }

            }
        }

        public final void handlePresentationInfo(ParsableByteArray buffer, int segmentLength) {
            // At least 19 bytes are needed: 4 for the video size, 11 skipped, then 4 for the x and
            // y position.
            if (segmentLength >= 19) {
                this.videoWidth = buffer.readUnsignedShort();
                this.videoHeight = buffer.readUnsignedShort();
                buffer.skipBytes(11);
                this.positionX = buffer.readUnsignedShort();
                this.positionY = buffer.readUnsignedShort();
            }
        }

        public Cue buildBitmap() {
            // A cue is built only when both sizes, the palette and non-empty object data are
            // present, and the data filled its buffer exactly to the limit.
            if (this.videoWidth != 0 && this.videoHeight != 0 && this.bitmapWidth != 0 && this.bitmapHeight != 0 && this.objectData.limit() != 0 && this.objectData.getPosition() == this.objectData.limit() && this.hasPalette) {
                // Rewinds so the collected data is read from the start.
                this.objectData.setPosition(0);
                int[] bitmapPixels = new int[this.bitmapWidth * this.bitmapHeight];

                // Decode run-length encoded palette indices into ARGB pixels.
                int bitmapPixelIndex = 0;
                while (bitmapPixelIndex < bitmapPixels.length) {
                    // A non-zero byte is a single pixel of that palette index.
                    int colorIndex = this.objectData.readUnsignedByte();
                    if (colorIndex != 0) {
                        bitmapPixels[bitmapPixelIndex++] = this.palette[colorIndex];
                    } else {
                        int switchBits = this.objectData.readUnsignedByte();
                        // A zero followed by another zero produces no pixels and is skipped.
                        if (switchBits == 0) {
                            continue;
                        }

                        int runLength;
                        // If bit 64 is set, the run length uses the low 6 bits plus one more byte.
                        // For example, 69 then 16 gives (5 << 8) | 16 = 1296. Otherwise the run
                        // length is just the low 6 bits.
                        if ((switchBits & 64) == 0) {
                            runLength = switchBits & 63;
                        } else {
                            runLength = (switchBits & 63) << 8 | this.objectData.readUnsignedByte();
                        }

                        int color;
                        // If bit 128 is set, the run uses the palette color named by the next
                        // byte. Otherwise the run is 0, which is transparent.
                        if ((switchBits & 128) == 0) {
                            color = 0;
                        } else {
                            color = this.palette[this.objectData.readUnsignedByte()];
                        }

                        // Runs are clipped so the last one cannot write past the pixel array.
                        runLength = Math.min(runLength, bitmapPixels.length - bitmapPixelIndex);
                        Arrays.fill(bitmapPixels, bitmapPixelIndex, bitmapPixelIndex + runLength, color);
                        bitmapPixelIndex += runLength;
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(bitmapPixels, this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
                int width = this.videoWidth;
                int height = this.videoHeight;
                // The line is positionY / videoHeight and the position is positionX / videoWidth;
                // the sizes are also fractions of the video size. Example: positionX 960 on width
                // 1920 gives 0.5.
                return (new Cue.Builder()).setBitmap(bitmap).setLine((float)this.positionY / (float)height, Cue.LINE_TYPE_FRACTION).setPosition((float)this.positionX / (float)width).setPositionAnchor(Cue.ANCHOR_TYPE_START).setSize((float)this.bitmapWidth / (float)width).setBitmapHeight((float)this.bitmapHeight / (float)height).build();
            } else {
                return null;
            }
        }

    }
}
