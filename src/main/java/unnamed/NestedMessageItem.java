package unnamed;

/** The element type of a repeated message field. */
public final class NestedMessageItem {
}
