package unnamed;

import java.io.OutputStream;

/** The stream a request is written to. */
public final class OutputStreamHolder {
    public final OutputStream stream;

    public OutputStreamHolder(OutputStream stream) {
        this.stream = stream;
    }
}
