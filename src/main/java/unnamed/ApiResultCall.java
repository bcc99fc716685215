package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** An API call run on a client; a failed status becomes its result. */
public abstract class ApiResultCall {
    public final GoogleApiClient apiClient;

    public ApiResultCall(GoogleApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public abstract Result createFailedResult(Status status);

    public abstract void doExecute(Api.AnyClient client) throws RemoteException;
}
