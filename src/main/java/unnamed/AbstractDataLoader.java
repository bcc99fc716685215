/*
 * Declares a data loader whose load step may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public abstract class AbstractDataLoader implements DataLoader {
    public abstract LoadResult load(LoaderFactory factory, Map options) throws IOException;
}
