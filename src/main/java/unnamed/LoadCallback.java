package unnamed;

/** The outcome of a background task: its result (onResult), or the ApiResult of its failure (onFailure). */
public interface LoadCallback extends Repository.SuccessCallback<Object>, Repository.ErrorCallback {
}
