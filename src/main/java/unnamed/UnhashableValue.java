package unnamed;

/** An enum value of a message; map fields holding one cannot be hashed. */
public interface UnhashableValue {
}
