package unnamed;

/**
 * The numbers encoded in a message's info string, in this order: syntax flags, field count,
 * flags, min and max field number, presence count, storage size, then one offset per field. A
 * char below 0xD800 is a whole value; chars from 0xD800 on carry 13 bits each, low bits first,
 * until a char below 0xD800 ends the value. Missing values read as 0.
 */
public final class MessageStructureData {
    public final Class messageClass;
    public final Object[] objects;
    public final int syntaxFlags;
    public final int fieldCount;
    public final int flags;
    public final int minFieldNumber;
    public final int maxFieldNumber;
    public final int presenceCount;
    public final int storageSize;
    public final int[] fieldOffsets;
    private final String info;
    private int position;

    public MessageStructureData(Class messageClass, String info, Object[] objects) {
        this.messageClass = messageClass;
        this.objects = objects;
        this.info = info;
        syntaxFlags = next();
        fieldCount = next();
        flags = next();
        minFieldNumber = next();
        maxFieldNumber = next();
        presenceCount = next();
        storageSize = next();
        fieldOffsets = new int[fieldCount];
        for (int i = 0; i < fieldCount; i++) {
            fieldOffsets[i] = next();
        }
    }

    private int next() {
        int value = 0;
        int shift = 0;
        while (position < info.length()) {
            char c = info.charAt(position++);
            if (c < 0xD800) {
                return value | (c << shift);
            }
            value |= (c & 0x1FFF) << shift;
            shift += 13;
        }
        return value;
    }

    public static int getSyntaxFlags(MessageStructureData data) {
        return data.syntaxFlags;
    }

    public static int getFieldCount(MessageStructureData data) {
        return data.fieldCount;
    }

    public static int getFlags(MessageStructureData data) {
        return data.flags;
    }

    public static int getMinFieldNumber(MessageStructureData data) {
        return data.minFieldNumber;
    }

    public static int getMaxFieldNumber(MessageStructureData data) {
        return data.maxFieldNumber;
    }

    public static int getPresenceCount(MessageStructureData data) {
        return data.presenceCount;
    }

    public static int[] getFieldOffsets(MessageStructureData data) {
        return data.fieldOffsets;
    }

    public static int getObjectCount(MessageStructureData data) {
        return data.objects.length;
    }

    public static int getStorageSize(MessageStructureData data) {
        return data.storageSize;
    }
}
