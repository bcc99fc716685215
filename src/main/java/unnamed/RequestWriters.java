/*
 * Builds the whole header block in memory, one "name: value" line per field, and writes it as
 * bytes in the given charset.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/** Writes request headers to a stream as "name: value" lines ending in CRLF, then a blank line. */
public final class RequestWriters {
    public static final RequestWriters DEFAULT = new RequestWriters(StandardCharsets.UTF_8);

    public final Charset charset;

    public RequestWriters(Charset charset) {
        this.charset = charset;
    }

    public void writeHeader(RequestHeader header, OutputStreamHolder out) throws IOException {
        StringBuilder text = new StringBuilder();
        // fields is a LinkedHashMap, so lines come out in insertion order.
        for (Iterator it = header.fields.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry field = (Map.Entry) it.next();
            // Keys and values go through StringBuilder.append, so a null value is written as
            // "null".
            text.append(field.getKey()).append(": ").append(field.getValue()).append("\r\n");
        }
        // For {Host=a, X=1} the text is "Host: a\r\nX: 1\r\n\r\n".
        text.append("\r\n");
        // Written in one call and flushed right away.
        out.stream.write(text.toString().getBytes(charset));
        out.stream.flush();
    }
}
