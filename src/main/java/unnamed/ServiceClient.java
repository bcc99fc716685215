package unnamed;

import com.google.android.gms.common.api.Api;

/** A client bound to a remote service, with the data its requests carry. */
public interface ServiceClient extends Api.AnyClient {
    Object getService();

    Object getRequestData();
}
