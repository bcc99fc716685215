package unnamed;

import java.util.Arrays;

/**
 * The unknown fields of a message: tags (field number << 3 | wire type) with their values, a Long
 * for wire types 0 and 1, a ByteString for 2, an UnknownFieldSetLite for 3 and an Integer for 5.
 */
public final class UnknownFieldSetLite {
    private static final UnknownFieldSetLite DEFAULT = new UnknownFieldSetLite(0, new int[0], new Object[0], false);

    private int count;
    private int[] tags;
    private Object[] objects;
    private boolean mutable;

    private UnknownFieldSetLite(int count, int[] tags, Object[] objects, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.objects = objects;
        this.mutable = mutable;
    }

    /** The shared empty, immutable set. */
    public static UnknownFieldSetLite getDefaultInstance() {
        return DEFAULT;
    }

    /** A new, empty, mutable set. */
    public static UnknownFieldSetLite newInstance() {
        return new UnknownFieldSetLite(0, new int[8], new Object[8], true);
    }

    /** A new mutable set with the fields of first, then those of second. */
    public static UnknownFieldSetLite mutableCopyOf(UnknownFieldSetLite first, UnknownFieldSetLite second) {
        int count = first.count + second.count;
        int[] tags = Arrays.copyOf(first.tags, count);
        System.arraycopy(second.tags, 0, tags, first.count, second.count);
        Object[] objects = Arrays.copyOf(first.objects, count);
        System.arraycopy(second.objects, 0, objects, first.count, second.count);
        return new UnknownFieldSetLite(count, tags, objects, true);
    }

    /** Stores a field. */
    public void storeField(int tag, Object value) {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
        if (count == tags.length) {
            int capacity = Math.max(8, count * 2);
            tags = Arrays.copyOf(tags, capacity);
            objects = Arrays.copyOf(objects, capacity);
        }
        tags[count] = tag;
        objects[count] = value;
        count++;
    }

    public void makeImmutable() {
        mutable = false;
    }

    public void writeTo(FieldWriter writer) {
        for (int i = 0; i < count; i++) {
            writer.writeField(tags[i], objects[i]);
        }
    }

    public void writeAsMessageSetTo(FieldWriter writer) {
        for (int i = 0; i < count; i++) {
            writer.writeMessageSetItem(tags[i] >>> 3, objects[i]);
        }
    }

    /** Serialized size. */
    public int getSerializedSize() {
        int size = 0;
        for (int i = 0; i < count; i++) {
            int tagSize = varintSize(tags[i]);
            Object value = objects[i];
            switch (tags[i] & 7) {
                case 0:
                    size += tagSize + varintSize((Long) value);
                    break;
                case 1:
                    size += tagSize + 8;
                    break;
                case 2:
                    int length = ((ByteString) value).size();
                    size += tagSize + varintSize(length) + length;
                    break;
                case 3:
                    size += 2 * tagSize + ((UnknownFieldSetLite) value).getSerializedSize();
                    break;
                case 5:
                    size += tagSize + 4;
                    break;
                default:
                    throw new IllegalStateException("Invalid wire type in tag " + tags[i]);
            }
        }
        return size;
    }

    /**
     * Serialized size as message-set items: each item is a group (start and end tag) holding the
     * field number as field 2 and the bytes as field 3.
     */
    public int getSerializedSizeAsMessageSet() {
        int size = 0;
        for (int i = 0; i < count; i++) {
            int length = ((ByteString) objects[i]).size();
            size += 2 + 1 + varintSize(tags[i] >>> 3) + 1 + varintSize(length) + length;
        }
        return size;
    }

    private static int varintSize(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UnknownFieldSetLite)) {
            return false;
        }
        UnknownFieldSetLite that = (UnknownFieldSetLite) other;
        return count == that.count
                && Arrays.equals(Arrays.copyOf(tags, count), Arrays.copyOf(that.tags, count))
                && Arrays.equals(Arrays.copyOf(objects, count), Arrays.copyOf(that.objects, count));
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.hashCode(Arrays.copyOf(tags, count)) + Arrays.hashCode(Arrays.copyOf(objects, count));
    }
}
