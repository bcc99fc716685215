package unnamed;

/** A parser that builds its messages from the message type's default instance. */
public final class DefaultInstanceBasedParser implements MessageParser {
    public final MessageBase defaultInstance;

    public DefaultInstanceBasedParser(MessageBase defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
