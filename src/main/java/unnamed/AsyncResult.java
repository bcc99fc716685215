package unnamed;

/** The outcome of an asynchronous call, which a ThrowableFilter can test. */
public interface AsyncResult {
}
