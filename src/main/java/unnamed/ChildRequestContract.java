package unnamed;

/**
 * The child request form's side of the request: field errors shown on the form.
 */
public interface ChildRequestContract {

    interface FormView {
        void showDaycareCodeError(int stringResId);

        void showChildNameError(int stringResId);
    }
}
