package unnamed;

import kotlinx.coroutines.DebugStringsKt;

/**
 * toString joins ObjectNames.name and ObjectNames.identity with "@".
 */
public abstract class ObjectMapper {
   public abstract Object transform(Object value);

   @Override
   public String toString() {
      return DebugStringsKt.getClassSimpleName(this) + "@" + DebugStringsKt.getHexAddress(this);
   }
}
