/*
 * Translates an int mode into Android Gravity values. Bits 4–7 choose the horizontal gravity and
 * the remaining bits choose the vertical gravity, and any value that does not match returns the
 * caller's fallback. The single shared INSTANCE holds no state.
 */
package unnamed;

import android.view.Gravity;

public final class ModeMapper {
    public static final ModeMapper INSTANCE;

    static {
        INSTANCE = new ModeMapper();
    }

    public final int maskHighNibble(int mode) {
        return mode & 0xf0;
    }

    public final int clearHighNibble(int mode) {
        return mode & ~0xf0;
    }

    /**
     * Accepts exactly 0, 4, 64 and 68, that is, any mix of bits 2 and 6 and no other bits.
     */
    public final boolean isValidMode(int mode) {
        return mode == 68 || mode == 0 || mode == 64 ? true : mode == 4;
    }

    /**
     * 16 maps to LEFT, 32 to RIGHT and 48 to CENTER_HORIZONTAL; a high nibble of 0 or 64 and above
     * keeps the fallback.
     */
    public final int mapHighNibble(int mode, int fallback) {
        switch(this.maskHighNibble(mode)) {
            case 16: {
                fallback = Gravity.LEFT;
                break;
            }
            case 32: {
                fallback = Gravity.RIGHT;
                break;
            }
            case 48: {
                fallback = Gravity.CENTER_HORIZONTAL;
                break;
            }
        }

        return fallback;
    }

    /**
     * Only bits 4–7 are cleared, so higher bits still count: 0x21 gives TOP, but 0x121 leaves
     * 0x101 and returns the fallback.
     */
    public final int mapLowNibble(int mode, int fallback) {
        switch(this.clearHighNibble(mode)) {
            case 1: {
                fallback = Gravity.TOP;
                break;
            }
            case 2: {
                fallback = Gravity.BOTTOM;
                break;
            }
            case 3: {
                fallback = Gravity.CENTER_VERTICAL;
                break;
            }
        }

        return fallback;
    }
}
