package unnamed;

public interface MessageSyntax {
    /** The syntax kinds a message structure reports. */
    interface Kind {
        int DEFAULT = 0;
        int FLAGGED = 1;
    }
}
