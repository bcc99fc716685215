package unnamed;

/** Describes how a message class is laid out. */
public interface MessageStructure {
    int getSyntax();

    boolean isProto2();

    Message2 getDefaultInstance();
}
