package unnamed;

/** The operations on a message's unknown fields; UnknownFieldSchema implements them. */
public abstract class AbstractUnknownFieldSchema {
    /** Adds a varint field. */
    public abstract void addVarint(Object fields, int fieldNumber, long value);

    /** Adds a length-delimited field. */
    public abstract void addLengthDelimited(Object fields, int fieldNumber, ByteString value);

    /** Writes the fields. */
    public abstract void writeTo(Object fields, FieldWriter writer);

    /** Makes the message's unknown fields immutable. */
    public abstract void makeImmutable(Object message);

    /** Writes the fields as message-set items. */
    public abstract void writeAsMessageSetTo(Object fields, FieldWriter writer);

    /** A new, empty set of fields. */
    public abstract Object newBuilder();

    /** Sets the fields being built on the message. */
    public abstract void setBuilderToMessage(Object message, Object unknownFields);

    /** Sets the fields on the message. */
    public abstract void setToMessage(Object message, Object unknownFields);

    /** Merges two sets of fields. */
    public abstract Object merge(Object unknownFields, Object other);

    /** Serialized size as message-set items. */
    public abstract int getSerializedSizeAsMessageSet(Object fields);

    /** The message's fields. */
    public abstract Object getFromMessage(Object message);

    /** Serialized size. */
    public abstract int getSerializedSize(Object fields);
}
