package unnamed;

import java.util.HashMap;

/** A map of lookup values by key; UriValueLookup nests one per source. */
public class PendingRequestMap extends HashMap {
}
