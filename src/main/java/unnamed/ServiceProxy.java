/*
 * Both calls go to the remote service and can throw RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

/** The remote measurement service. */
public interface ServiceProxy {
    void setDefaultEventParameters(Bundle parameters, EventParams params) throws RemoteException;

    List getTriggerUris(EventParams params, Bundle extras) throws RemoteException;
}
