package unnamed;

/** Base of the flag readers. */
public abstract class FlagReaderBase {
}
