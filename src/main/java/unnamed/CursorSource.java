package unnamed;

/** Where a CursorHolder's cursor comes from. */
public interface CursorSource {
}
