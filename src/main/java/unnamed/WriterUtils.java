/*
 * Writes a request header to the given stream holder using the shared default request writer.
 */
package unnamed;

import java.io.IOException;

public abstract class WriterUtils {

    public static void write(OutputStreamHolder outputStreamHolder,
                             RequestHeader requestHeader) throws IOException {
        RequestWriters.DEFAULT.writeHeader(requestHeader, outputStreamHolder);
    }

}
