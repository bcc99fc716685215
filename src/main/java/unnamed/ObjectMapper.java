package unnamed;

import kotlinx.coroutines.DebugStringsKt;

/**
 * toString joins the simple class name and the hex identity hash with "@".
 */
public abstract class ObjectMapper {
   public abstract Object transform(Object value);

   @Override
   public String toString() {
      return DebugStringsKt.getClassSimpleName(this) + "@" + DebugStringsKt.getHexAddress(this);
   }
}
