package unnamed;

/** Shared bodies of Repository calls made under other names. */
public final class AuthHelperCalls {
    private AuthHelperCalls() {
    }

    public static Repository.Cancelable subscribe(Repository repository, Repository.SuccessCallback onSuccess, Repository.ErrorCallback onError) {
        return repository.requestSession(onSuccess, onError);
    }

    /** Loads the page of the thread's messages before messageId. */
    public static Repository.Cancelable subscribeThread(Repository repository, ChatThread thread, int messageId, Repository.SuccessCallback onSuccess, Repository.ErrorCallback onError) {
        return repository.fetchMessages(thread, messageId, false, onSuccess, onError);
    }
}
