package unnamed;

/**
 * The shared bodies of BaseView's default methods, for views that override one and still want
 * the default.
 */
public final class CallbackHelper {
    private CallbackHelper() {
    }

    public static void setLoading(BaseView view, boolean loading) {
        if (loading) {
            view.showProgress();
        } else {
            view.hideProgress();
        }
    }

    public static void showErrorMessage(BaseView view, String message) {
        view.showError(message);
    }

    public static void showErrorCode(BaseView view, int code) {
        view.showError(ErrorCode.fromCode(code).getMessageRes());
    }

    /** A failed result: the server's own text for UNDEF with a message, else its code's message. */
    public static void showError(BaseView view, ApiResult result) {
        if (result.getErrorCode() == ErrorCode.UNDEF && result.hasMessage()) {
            view.showError(result.getMessage());
        } else {
            view.showError(result.getErrorCode().getMessageRes());
        }
    }
}
