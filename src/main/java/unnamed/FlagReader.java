package unnamed;

/** Reads a flag by key; null when it is not set. */
public interface FlagReader {
    Object getFlag(String key);
}
