package unnamed;

import android.os.IInterface;

/** A binder callback through which the remote service reports the result of an update. */
public interface RemoteCallback extends IInterface {
}
