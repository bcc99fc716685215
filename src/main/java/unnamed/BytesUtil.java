/*
 * Shared byte helpers: fixed empty buffers and common charsets, small pure hash functions, null
 * checks, and UTF-8 decoding and validation. The constants are built once in the static block and
 * then shared by every caller. A hash result can be fed in as the seed of partialHash to chain
 * hashes.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class BytesUtil {
    public static final ByteBuffer EMPTY_BUFFER;
    public static final ByteInput EMPTY_INPUT;
    public static final byte[] EMPTY_BYTES;
    public static final Charset US_ASCII;
    public static final Charset UTF_8;
    public static final Charset ISO_8859_1;

    static {
        US_ASCII = Charset.forName("US-ASCII");
        UTF_8 = Charset.forName("UTF-8");
        ISO_8859_1 = Charset.forName("ISO-8859-1");
        EMPTY_BYTES = new byte[0];
        EMPTY_BUFFER = ByteBuffer.wrap(EMPTY_BYTES);
        EMPTY_INPUT = ByteInput.wrap(EMPTY_BYTES, 0, EMPTY_BYTES.length, false);
    }

    /**
     * Folds bytes[offset, offset+length) into h as h*31+b, with each byte taken as signed and
     * overflow wrapping; for example, h=1 over {2, 3} gives 33 and then 1026, and a length of 0
     * returns h unchanged.
     */
    public static int partialHash(int h, byte[] bytes, int offset, int length) {
        for(int index = offset; index < offset + length; ++index) {
            h = h * 31 + bytes[index];
        }

        return h;
    }

    /**
     * XORs the high 32 bits into the low 32 bits and keeps the low int, so 1L<<32 hashes to 1.
     */
    public static int hashLong(long value) {
        return (((int)(value ^ value >>> 32)));
    }

    /**
     * 1231 for true and 1237 for false, the same values as Boolean.hashCode.
     */
    public static int hashBoolean(boolean value) {
        int hash = 1231;
        if(!value) {
            hash = 1237;
        }

        return hash;
    }

    /**
     * The array length is the seed and a result of 0 is mapped to 1, so an empty array returns 1
     * and 0 is never returned.
     */
    public static int hashBytesOrOne(byte[] bytes) {
        int hash = BytesUtil.partialHash(bytes.length, bytes, 0, bytes.length);
        if(hash != 0) {
            return hash;
        }

        return 1;
    }

    /**
     * getClass() throws NullPointerException on null, so this fails at once and without a message.
     */
    public static Object requireNonNull(Object obj) {
        obj.getClass();
        return obj;
    }

    public static Object checkNotNull(Object obj, String message) {
        if(obj == null) {
            throw new NullPointerException(message);
        }

        return obj;
    }

    public static boolean isInitialized(Initializable message) {
        return false;
    }

    public static String toUtf8String(byte[] bytes) {
        return new String(bytes, UTF_8);
    }

    public static boolean isValidUtf8(byte[] bytes) {
        return Utf8Validator.isValid(bytes);
    }
}
