package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The header fields of a request, in the order they are written. */
public final class RequestHeader {
    public final Map fields = new LinkedHashMap();
}
