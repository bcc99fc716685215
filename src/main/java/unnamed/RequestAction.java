package unnamed;

/** The body of a CallbackSingle: runs the call and reports to the callback. */
public interface RequestAction {
    void execute(ResponseCallback callback) throws Exception;
}
