/*
 * A call whose only result is a Status. On failure the failing Status itself is returned as the
 * result. Execution casts the client to ServiceClient and sends its request data to the remote
 * service, with a StatusCallback that reports back to this call.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

public final class ApiStatusCall extends ApiResultCall {
    public ApiStatusCall(GoogleApiClient apiClient) {
        super(apiClient);
    }

    @Override
    public final Result createFailedResult(Status status) {
        return status;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ServiceClient serviceClient = (ServiceClient) client;
        ((RemoteService) serviceClient.getService()).send(new StatusCallback(this), serviceClient.getRequestData());
    }
}
