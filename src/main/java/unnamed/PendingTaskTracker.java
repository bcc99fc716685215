package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Keeps track of unfinished tasks so they can be failed together. */
public interface PendingTaskTracker {
    void track(TaskCompletionSource completer, boolean enabled);
}
