package unnamed;

/** The parameters of a listener registration sent to the remote service. */
public interface RequestParams {
}
