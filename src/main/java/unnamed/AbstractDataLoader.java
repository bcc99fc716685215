package unnamed;

import java.io.IOException;
import java.util.Map;

/**
 * Subclasses supply load, which may fail with IOException.
 */
public abstract class AbstractDataLoader implements i51 {
    public abstract h51 load(hh2 factory, Map options) throws IOException;
}
