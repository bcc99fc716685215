package unnamed;

/** The shared UTF-8 helper of flatbuffer tables. */
public final class BufferHelper {
    private static final BufferHelper INSTANCE = new BufferHelper();

    public static BufferHelper getInstance() {
        return INSTANCE;
    }
}
