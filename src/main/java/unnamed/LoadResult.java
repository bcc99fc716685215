package unnamed;

/** The result of a DataLoader load. */
public interface LoadResult {
}
