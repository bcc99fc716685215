package unnamed;

import java.io.IOException;
import java.util.Map;

/** Loads data through a factory with the given options. */
public interface i51 {
    h51 load(hh2 factory, Map options) throws IOException;
}
