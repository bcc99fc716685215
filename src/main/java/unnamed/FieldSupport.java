package unnamed;

/** Checks and hashes for the keys and values of message map fields. */
public abstract class FieldSupport {
    /** Map fields hold no nulls. */
    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** Content hash of a bytes value; an empty or zero-sum array hashes to 1, never 0. */
    public static int hashBytes(byte[] bytes) {
        int h = bytes.length;
        for (byte b : bytes) {
            h = h * 31 + b;
        }
        return h == 0 ? 1 : h;
    }
}
