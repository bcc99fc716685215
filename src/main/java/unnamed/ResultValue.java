package unnamed;

/** The value a ResultHolder exposes. */
public interface ResultValue {
}
