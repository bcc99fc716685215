/*
 * Describes a message type by pairing its default instance with a MessageStructureData built from
 * the message's class, an info string and an object array. The syntax checks test single bits of
 * that data's syntax flags, and every other getter delegates to a static accessor on the same
 * data.
 */
package unnamed;

public final class ProtoMessageInfo implements MessageStructure {
  public final Message2 message;
  public final String info;
  public final MessageStructureData messageInfo;

  public ProtoMessageInfo(Message2 message, String info, Object[] objects) {
    this.message = message;
    this.info = info;
    this.messageInfo = new MessageStructureData(message.getClass(), info, objects);
  }

  @Override
  public final int getSyntax() {
    // Bit 0 selects the kind: syntax flags of 3 or 1 give FLAGGED, while 2 or 0 give DEFAULT.
    if ((MessageStructureData.getSyntaxFlags(messageInfo) & 1) == 1) {
      return MessageSyntax.Kind.FLAGGED;
    }
    return MessageSyntax.Kind.DEFAULT;
  }

  @Override
  public final boolean isProto2() {
    // Bit 1 is tested independently of bit 0, so flags of 3 report both FLAGGED and true here.
    return (MessageStructureData.getSyntaxFlags(messageInfo) & 2) == 2;
  }

  @Override
  public final Message2 getDefaultInstance() {
    return message;
  }

  public final int getFieldCount() {
    return MessageStructureData.getFieldCount(messageInfo);
  }

  public final MessageStructureData getMessageInfo() {
    return messageInfo;
  }

  public final int getFlags() {
    return MessageStructureData.getFlags(messageInfo);
  }

  public final int getMinFieldNumber() {
    return MessageStructureData.getMinFieldNumber(messageInfo);
  }

  public final int getMaxFieldNumber() {
    return MessageStructureData.getMaxFieldNumber(messageInfo);
  }

  public final int getPresenceCount() {
    return MessageStructureData.getPresenceCount(messageInfo);
  }

  public final int[] getFieldOffsets() {
    return MessageStructureData.getFieldOffsets(messageInfo);
  }

  public final int getObjectCount() {
    return MessageStructureData.getObjectCount(messageInfo);
  }

  public final int getStorageSize() {
    return MessageStructureData.getStorageSize(messageInfo);
  }
}
