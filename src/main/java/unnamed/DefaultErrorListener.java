package unnamed;

/** An ErrorCallback that ends the view's progress and shows the failure's message on it. */
public final class DefaultErrorListener {
    private DefaultErrorListener() {
    }

    public static Repository.ErrorCallback create(BaseView view) {
        return (result, extras) -> {
            view.hideProgress();
            CallbackHelper.showError(view, result);
        };
    }
}
