package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.c;

public final class ApiStatusCall extends ApiResultCall {
    public ApiStatusCall(c apiClient) {
        super(apiClient);
    }

    @Override
    public final ApiResult createFailedResult(Status status) {
        return status;
    }

    @Override
    public final void doExecute(a.b client) throws RemoteException {
        // The client must be a ServiceClient, otherwise the cast throws ClassCastException.
        // StatusCallback receives this call to deliver the result.
        ServiceClient serviceClient = (ServiceClient) client;
        ((RemoteService) serviceClient.getService()).send(new StatusCallback(this), serviceClient.getRequestData());
    }
}
