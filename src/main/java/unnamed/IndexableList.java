package unnamed;

/** A script array value read by index. */
public interface IndexableList {
    int size();

    Object get(int index);
}
