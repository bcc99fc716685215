package unnamed;

/** A StoreHolder that owns its store. */
public interface StoreOwner extends StoreHolder {
}
