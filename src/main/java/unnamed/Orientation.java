package unnamed;

/** The axis a pager lays its items out along. */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
