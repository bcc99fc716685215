package unnamed;

import java.util.Map;

public final class FieldSetImpl extends FieldSetBase {

  @Override
  public final int getEntrySize(Map.Entry entry) {
    ValueChecks.checkValue(entry.getKey());
    throw null;
  }

  @Override
  public final FieldSet getField(Object message) {
    ValueChecks.checkValue(message);
    throw null;
  }

  @Override
  public final void putField(Object message, FieldSet fields) {
    ValueChecks.checkValue(message);
    throw null;
  }

  @Override
  public final void writeEntry(CodedWriter writer, Map.Entry entry) {
    ValueChecks.checkValue(entry.getKey());
    throw null;
  }

  /**
   * Returns a field set the caller may change, cloning first when isImmutable() reports true.
   */
  @Override
  public final FieldSet getMutableField(Object message) {
    FieldSet fields = getField(message);
    // Work on a copy when the stored field set can't be changed.
    if (fields.isImmutable()) {
      fields = fields.clone();
      // Storing the clone back keeps the message and the caller working on one instance.
      putField(message, fields);
    }
    return fields;
  }

  @Override
  public final void markImmutable(Object message) {
    getField(message).makeImmutable();
  }

  @Override
  public final boolean hasExtension(Message2 messageLite) {
    // This implementation never reports extensions for any message.
    return false;
  }
}
