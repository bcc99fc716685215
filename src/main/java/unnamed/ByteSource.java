package unnamed;

/** Copies a range of a byte array. */
public interface ByteSource {
    byte[] copyRange(byte[] bytes, int offset, int count);
}
