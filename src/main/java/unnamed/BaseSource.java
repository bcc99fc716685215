package unnamed;

/** A source of values; ValueSource adds a count. */
public interface BaseSource {
}
