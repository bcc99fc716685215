package unnamed;

/** The state ClientStateUtil's helpers take. */
public interface ClientState {
}
