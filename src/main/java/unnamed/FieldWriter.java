package unnamed;

/** Receives the fields of a message as they are written out. */
public interface FieldWriter {
    /** One field; the tag holds the field number and the wire type. */
    void writeField(int tag, Object value);

    /** One field written as a message-set item. */
    void writeMessageSetItem(int fieldNumber, Object value);
}
