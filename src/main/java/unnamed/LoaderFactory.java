package unnamed;

/** The factory a DataLoader loads through. */
public interface LoaderFactory {
}
