package unnamed;

/**
 * toString joins ObjectNames.name and ObjectNames.identity with "@".
 */
public abstract class ObjectMapper {
   public abstract Object transform(Object value);

   @Override
   public String toString() {
      return ObjectNames.name(this) + "@" + ObjectNames.identity(this);
   }
}
