package unnamed;

import java.io.IOException;
import java.util.Map;

/** Loads data through a factory with the given options. */
public interface DataLoader {
    LoadResult load(LoaderFactory factory, Map options) throws IOException;
}
