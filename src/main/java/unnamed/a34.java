package unnamed;

import java.util.Arrays;

/** An immutable run of bytes. */
public final class a34 {
    private final byte[] bytes;

    public a34(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof a34 && Arrays.equals(bytes, ((a34) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
