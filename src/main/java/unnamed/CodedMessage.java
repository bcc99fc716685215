/*
 * Immutable holder: both fields are final and set once in the constructor, so the getters return
 * the constructor values.
 */
package unnamed;

/**
 * Pairs a numeric code with a message.
 */
public class CodedMessage {
    public final int code;
    public final String message;

    public CodedMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
