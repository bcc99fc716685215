package unnamed;

/** Receives the remote status for the call it was made for. */
public class StatusCallback {
    public final ApiResultCall call;

    public StatusCallback(ApiResultCall call) {
        this.call = call;
    }
}
