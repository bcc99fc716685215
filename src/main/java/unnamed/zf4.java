package unnamed;

/** The operations on a message's unknown fields; UnknownFieldSchema implements them. */
public abstract class zf4 {
    /** Adds a varint field. */
    public abstract void a(Object fields, int fieldNumber, long value);

    /** Adds a length-delimited field. */
    public abstract void b(Object fields, int fieldNumber, a34 value);

    /** Writes the fields. */
    public abstract void c(Object fields, ck4 writer);

    /** Makes the message's unknown fields immutable. */
    public abstract void d(Object message);

    /** Writes the fields as message-set items. */
    public abstract void e(Object fields, ck4 writer);

    /** A new, empty set of fields. */
    public abstract Object f();

    /** Sets the fields being built on the message. */
    public abstract void g(Object message, Object unknownFields);

    /** Sets the fields on the message. */
    public abstract void h(Object message, Object unknownFields);

    /** Merges two sets of fields. */
    public abstract Object i(Object unknownFields, Object other);

    /** Serialized size as message-set items. */
    public abstract int j(Object fields);

    /** The message's fields. */
    public abstract Object k(Object message);

    /** Serialized size. */
    public abstract int l(Object fields);
}
