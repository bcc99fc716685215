/*
 * Abstract operations to read, replace, size, write and freeze a message's extension field set;
 * each subclass decides where messages keep that set.
 */
package unnamed;

import java.util.Map;

/** Access to the extension fields of messages. */
public abstract class FieldSetBase {
    public abstract int getEntrySize(Map.Entry entry);

    public abstract FieldSet getField(Object message);

    public abstract void putField(Object message, FieldSet fields);

    public abstract void writeEntry(CodedWriter writer, Map.Entry entry);

    public abstract FieldSet getMutableField(Object message);

    public abstract void markImmutable(Object message);

    public abstract boolean hasExtension(Message2 message);
}
