/*
 * Defines a message type with one repeated field of ListItem entries on top of MessageBase. A
 * shared default instance is registered at class load. dispatch maps MessageBase's numbered
 * requests to new instances, builders, the field layout, the default instance or a lazily built
 * parser. The Builder adds no setters of its own.
 */
package unnamed;

import java.util.List;

public final class RepeatedListMessage extends MessageBase
        implements MessageOrBuilder {

  private static final RepeatedListMessage DEFAULT_INSTANCE;

  static {
    RepeatedListMessage defaultInstance = new RepeatedListMessage();
    DEFAULT_INSTANCE = defaultInstance;
    registerDefaultInstance(RepeatedListMessage.class, defaultInstance);
  }

  /**
   * Starts as the shared empty list, and no method here replaces it.
   */
  private ObjectList items = MessageBase.emptyObjectList();

  public static RepeatedListMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static RepeatedListMessage getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  public final int getItemsCount() {
    return items.size();
  }

  public final List getItems() {
    // Returns the live field rather than a copy.
    return items;
  }

  @Override
  public final java.lang.Object dispatch(
      int method, java.lang.Object arg0, java.lang.Object arg1) {
    // method is 1-based and goes through ListMethodMap.methodIndex; an index outside cases 1 to 7
    // throws UnsupportedOperationException.
    switch (ListMethodMap.methodIndex[method - 1]) {
      case 1:
        return new RepeatedListMessage();

      case 2:
        return new Builder(null);

      case 3:
        return MessageBase.newMessageInfo(
            DEFAULT_INSTANCE,
            "",
            new java.lang.Object[] {
              "", ListItem.class
            });

      case 4:
        return DEFAULT_INSTANCE;

      case 5:
        // Double-checked locking on the volatile field builds one parser at most, even when
        // threads race.
        MessageParser localParser = parser;
        if (localParser == null) {
          synchronized (RepeatedListMessage.class) {
            localParser = parser;
            if (localParser == null) {
              localParser =
                  new DefaultInstanceBasedParser(
                      DEFAULT_INSTANCE);
              parser = localParser;
            }
          }
        }
        return localParser;

      case 6:
        // Case 6 always answers the byte 1 and case 7 always answers null.
        return Byte.valueOf((byte) 1);

      case 7:
        return null;
    }
    throw new UnsupportedOperationException();
  }

  private static volatile MessageParser parser;

  public static final class Builder
      extends MessageBase.BuilderBase
      implements MessageOrBuilder {

    /**
     * The argument is ignored; dispatch passes null here.
     */
    public Builder(ListMethodMap methodMap) {
      this();
    }

    public Builder() {
      super(RepeatedListMessage.getDefaultInstance());
    }
  }
}
