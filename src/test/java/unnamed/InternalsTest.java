package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import androidx.media3.common.text.Cue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library internals no screen calls: the PGS subtitle decoder and the tensor operations. */
@RunWith(RobolectricTestRunner.class)
public class InternalsTest {

    /** A display set: video 100x50 with the bitmap at 10,20, a one-colour palette, a 2x1 bitmap, the end. */
    @Test
    public void pgsDisplaySetGivesItsBitmapCueInPlace() throws Exception {
        byte[] data = {22, 0, 19, 0, 100, 0, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0, 20,
                20, 0, 7, 0, 0, 1, (byte) 235, (byte) 128, (byte) 128, (byte) 255,
                21, 0, 13, 0, 0, 0, (byte) 0x80, 0, 0, 6, 0, 2, 0, 1, 1, 1,
                (byte) 128, 0, 0};
        PgsSubtitleDecoder decoder = new PgsSubtitleDecoder();
        Cue cue = (Cue) decoder.decode(data, data.length, false).getCues(0).get(0);
        decoder.release();
        assertEquals(2, cue.bitmap.getWidth());
        assertEquals(20f / 50, cue.line, 0);
        assertEquals(10f / 100, cue.position, 0);
    }

    @Test
    public void maxPoolOfNegativeValuesKeepsTheLargest() {
        FloatTensor x = new FloatTensor(new int[] {1, 3, 1});
        System.arraycopy(new float[] {-3, -1, -2}, 0, x.getData(), 0, 3);
        assertArrayEquals(new float[] {-1, -1}, TensorOps.maxPool1d(x, 2).getData(), 0);
    }
}
