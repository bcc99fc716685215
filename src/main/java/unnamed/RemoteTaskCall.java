package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

/** The remote work of a task call, completing the task when done. */
public interface RemoteTaskCall {
    boolean shouldAutoResolveMissingFeatures();

    void execute(Object client, TaskCompletionSource completer) throws RemoteException;

    Feature[] getFeatures();
}
