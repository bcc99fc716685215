package unnamed;

/** A value ViewTagKt attaches to a view. */
public interface TagValue {
}
