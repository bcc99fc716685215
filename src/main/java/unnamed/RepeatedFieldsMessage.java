/*
 * Defines a message type with four repeated fields (ints, longs, strings and nested messages) on
 * top of MessageBase, with a Builder for edits. Lists start as shared empty lists. The add methods
 * swap in a modifiable copy before appending, and the reset methods put an empty list back. The
 * Builder calls copyOnWrite before each change and then delegates to the static helpers, which
 * forward to the instance methods. dispatch answers MessageBase's numbered requests: new
 * instances, builders, field layout, the default instance and a lazily built parser.
 */
package unnamed;

import java.util.List;

public final class RepeatedFieldsMessage extends MessageBase
        implements MessageOrBuilder {

  /**
   * Shared baseline for getDefaultInstance, newBuilder, every new Builder and the parser.
   */
  private static final RepeatedFieldsMessage DEFAULT_INSTANCE;

  static {
    RepeatedFieldsMessage defaultInstance = new RepeatedFieldsMessage();
    DEFAULT_INSTANCE = defaultInstance;
    // Registers the default instance with MessageBase under this class.
    registerDefaultInstance(RepeatedFieldsMessage.class, defaultInstance);
  }

  /**
   * Starts as the shared empty list; addIntItems replaces it with a modifiable copy before the
   * first append.
   */
  private PrimitiveList intItems = MessageBase.emptyIntList();

  private PrimitiveList longItems = MessageBase.emptyIntList();

  private ObjectList stringItems = MessageBase.emptyObjectList();

  private ObjectList messageItems = MessageBase.emptyObjectList();

  /**
   * The static helpers exist for the Builder, which calls them on its instance after copyOnWrite.
   */
  public static void clearIntItems(RepeatedFieldsMessage instance) {
    instance.resetIntItems();
  }

  public static void addAllIntItems(
      RepeatedFieldsMessage instance, Iterable values) {
    instance.addIntItems(values);
  }

  public static void clearLongItems(RepeatedFieldsMessage instance) {
    instance.resetLongItems();
  }

  public static void addAllLongItems(
      RepeatedFieldsMessage instance, Iterable values) {
    instance.addLongItems(values);
  }

  public static void clearStringItems(RepeatedFieldsMessage instance) {
    instance.resetStringItems();
  }

  public static void addAllStringItems(
      RepeatedFieldsMessage instance, Iterable values) {
    instance.addStringItems(values);
  }

  public static void clearMessageItems(RepeatedFieldsMessage instance) {
    instance.resetMessageItems();
  }

  public static void addAllMessageItems(
      RepeatedFieldsMessage instance, Iterable values) {
    instance.addMessageItems(values);
  }

  public static Builder newBuilder() {
    // Builders come from the default instance, so each starts with all four lists empty.
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static RepeatedFieldsMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static RepeatedFieldsMessage getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  public final void addStringItems(Iterable values) {
    ObjectList stringItems = this.stringItems;
    // An unmodifiable list, such as the shared empty one, is copied first, so appends never touch
    // a list shared with other messages.
    if (!stringItems.isModifiable()) {
      this.stringItems = MessageBase.mutableCopy(stringItems);
    }
    Lists.addAll(values, this.stringItems);
  }

  public final int getLongItemsCount() {
    return longItems.size();
  }

  public final void addLongItems(Iterable values) {
    PrimitiveList longItems = this.longItems;
    if (!longItems.isModifiable()) {
      this.longItems = MessageBase.mutableCopy(longItems);
    }
    Lists.addAll(values, this.longItems);
  }

  public final int getMessageItemsCount() {
    return messageItems.size();
  }

  public final void addMessageItems(Iterable values) {
    ObjectList messageItems = this.messageItems;
    if (!messageItems.isModifiable()) {
      this.messageItems = MessageBase.mutableCopy(messageItems);
    }
    Lists.addAll(values, this.messageItems);
  }

  public final int getIntItemsCount() {
    return intItems.size();
  }

  public final void addIntItems(Iterable values) {
    PrimitiveList intItems = this.intItems;
    if (!intItems.isModifiable()) {
      this.intItems = MessageBase.mutableCopy(intItems);
    }
    Lists.addAll(values, this.intItems);
  }

  /**
   * Returns the live field, so later appends through the same list object show in it.
   */
  public final List getStringItems() {
    return stringItems;
  }

  public final List getLongItems() {
    return longItems;
  }

  public final List getMessageItems() {
    return messageItems;
  }

  public final List getIntItems() {
    return intItems;
  }

  public final void resetStringItems() {
    // Reassigns rather than clearing in place, so a list obtained earlier from getStringItems
    // keeps its elements.
    stringItems = MessageBase.emptyObjectList();
  }

  public final void resetLongItems() {
    longItems = MessageBase.emptyIntList();
  }

  public final void resetMessageItems() {
    messageItems = MessageBase.emptyObjectList();
  }

  public final void resetIntItems() {
    intItems = MessageBase.emptyIntList();
  }

  public final int getStringItemsCount() {
    return stringItems.size();
  }

  @Override
  public final java.lang.Object dispatch(
      int method, java.lang.Object arg0, java.lang.Object arg1) {
    // method is 1-based and goes through FieldsMethodMap.methodIndex; an index outside cases 1 to
    // 7 throws UnsupportedOperationException.
    switch (FieldsMethodMap.methodIndex[method - 1]) {
      case 1:
        return new RepeatedFieldsMessage();

      case 2:
        return new Builder(null);

      case 3:
        // The object array lists the field descriptors, including the MessageItem and
        // NestedMessageItem classes.
        return MessageBase.newMessageInfo(
            DEFAULT_INSTANCE,
            "",
            new java.lang.Object[] {
              "", "", "", MessageItem.class, "", NestedMessageItem.class
            });

      case 4:
        return DEFAULT_INSTANCE;

      case 5:
        // Double-checked locking on the volatile field builds at most one parser per class even
        // under concurrent first calls.
        MessageParser localParser = parser;
        if (localParser == null) {
          synchronized (RepeatedFieldsMessage.class) {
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

  /**
   * Volatile so the unlocked read in dispatch sees a fully built parser.
   */
  private static volatile MessageParser parser;

  /**
   * Each mutator calls copyOnWrite before touching instance, delegates to the static helper and
   * returns this for chaining.
   */
  public static final class Builder
      extends MessageBase.BuilderBase
      implements MessageOrBuilder {

    /**
     * The argument is ignored; this exists so dispatch can call new Builder(null).
     */
    public Builder(FieldsMethodMap methodMap) {
      this();
    }

    public Builder() {
      // Begins from the shared default instance.
      super(RepeatedFieldsMessage.getDefaultInstance());
    }

    public final Builder addAllLongItems(Iterable values) {
      copyOnWrite();
      RepeatedFieldsMessage.addAllLongItems((RepeatedFieldsMessage) instance, values);
      return this;
    }

    public final Builder clearMessageItems() {
      copyOnWrite();
      RepeatedFieldsMessage.clearMessageItems((RepeatedFieldsMessage) instance);
      return this;
    }

    public final Builder addAllMessageItems(Iterable values) {
      copyOnWrite();
      RepeatedFieldsMessage.addAllMessageItems((RepeatedFieldsMessage) instance, values);
      return this;
    }

    public final Builder clearIntItems() {
      copyOnWrite();
      RepeatedFieldsMessage.clearIntItems((RepeatedFieldsMessage) instance);
      return this;
    }

    public final Builder addAllIntItems(Iterable values) {
      copyOnWrite();
      RepeatedFieldsMessage.addAllIntItems((RepeatedFieldsMessage) instance, values);
      return this;
    }

    public final Builder clearStringItems() {
      copyOnWrite();
      RepeatedFieldsMessage.clearStringItems((RepeatedFieldsMessage) instance);
      return this;
    }

    public final Builder addAllStringItems(Iterable values) {
      copyOnWrite();
      RepeatedFieldsMessage.addAllStringItems((RepeatedFieldsMessage) instance, values);
      return this;
    }

    public final Builder clearLongItems() {
      copyOnWrite();
      RepeatedFieldsMessage.clearLongItems((RepeatedFieldsMessage) instance);
      return this;
    }
  }
}
