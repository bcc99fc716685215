/*
 * Adapts the generic unknown-field operations to the lite message types by casting each Object
 * argument to UnknownFieldSetLite or GeneratedMessageLite and delegating to it. A message holds
 * its set in the unknownFields field, which the get, set and make-immutable methods read or
 * replace directly. Builders are plain UnknownFieldSetLite instances from newInstance.
 */
package unnamed;

/**
 * Provides unknown field operations for protos.
 */
public final class UnknownFieldSchema extends AbstractUnknownFieldSchema {

    public static void setUnknownFields(Object message, UnknownFieldSetLite unknownFields) {
        ((GeneratedMessageLite) message).unknownFields = unknownFields;
    }

    @Override
    public final void addVarint(Object fields, int fieldNumber, long value) {
        ((UnknownFieldSetLite) fields).storeField(fieldNumber << 3, value);
    }

    @Override
    public final void addLengthDelimited(Object fields, int fieldNumber, ByteString value) {
        ((UnknownFieldSetLite) fields).storeField((fieldNumber << 3) | 2, value);
    }

    @Override
    public final void writeTo(Object fields, FieldWriter writer) {
        ((UnknownFieldSetLite) fields).writeTo(writer);
    }

    @Override
    public final void makeImmutable(Object message) {
        ((GeneratedMessageLite) message).unknownFields.makeImmutable();
    }

    @Override
    public final void writeAsMessageSetTo(Object fields, FieldWriter writer) {
        ((UnknownFieldSetLite) fields).writeAsMessageSetTo(writer);
    }

    @Override
    public final Object newBuilder() {
        return UnknownFieldSetLite.newInstance();
    }

    @Override
    public final void setBuilderToMessage(Object message, Object unknownFields) {
        // The builder and the built form share one type here, so both setters store the same
        // object on the message.
        setUnknownFields(message, (UnknownFieldSetLite) unknownFields);
    }

    @Override
    public final void setToMessage(Object message, Object unknownFields) {
        setUnknownFields(message, (UnknownFieldSetLite) unknownFields);
    }

    @Override
    public final Object merge(Object unknownFields, Object other) {
        UnknownFieldSetLite ufs = (UnknownFieldSetLite) unknownFields;
        UnknownFieldSetLite oufs = (UnknownFieldSetLite) other;
        // When other is the default instance, ufs is returned unchanged and no merged instance is built.
        if (oufs.equals(UnknownFieldSetLite.getDefaultInstance())) {
            return ufs;
        }
        // Otherwise a new set combining both is returned. Callers should store the result, since
        // it may differ from the first argument.
        return UnknownFieldSetLite.mutableCopyOf(ufs, oufs);
    }

    @Override
    public final int getSerializedSizeAsMessageSet(Object fields) {
        return ((UnknownFieldSetLite) fields).getSerializedSizeAsMessageSet();
    }

    @Override
    public final Object getFromMessage(Object message) {
        return ((GeneratedMessageLite) message).unknownFields;
    }

    @Override
    public final int getSerializedSize(Object fields) {
        return ((UnknownFieldSetLite) fields).getSerializedSize();
    }
}
