package unnamed;

/** The app's metadata sent along with calls to the measurement service. */
public final class EventParams {
}
