/*
 * Extends a coroutine Deferred with a getter for a CancellationException.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.Deferred;

public interface CancellableDeferred extends Deferred {
   CancellationException getCancellationException();
}
