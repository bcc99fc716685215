package unnamed;

/** What a screen does when the server no longer accepts the session: sign out, back to sign-in. */
public final class AuthHandler {
    private AuthHandler() {
    }

    public static void handleUnauthorized(BaseActivity activity) {
        activity.runOnUiThread(activity::logout);
    }
}
