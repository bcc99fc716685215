package unnamed;

/** A table of data a TableProvider supplies. */
public interface Table {
}
