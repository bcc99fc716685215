package unnamed;

/** A window of a byte array to read from; immutable input may be aliased instead of copied. */
public final class ByteInput {
    public final byte[] buffer;
    public final int offset;
    public final int limit;
    public final boolean immutable;

    private ByteInput(byte[] buffer, int offset, int length, boolean immutable) {
        this.buffer = buffer;
        this.offset = offset;
        this.limit = offset + length;
        this.immutable = immutable;
    }

    public static ByteInput wrap(byte[] buffer, int offset, int length, boolean immutable) {
        return new ByteInput(buffer, offset, length, immutable);
    }
}
