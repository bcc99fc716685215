/*
 * Binder callback interface reporting a connection result, then session creation and messages
 * tagged with a controller id.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface ServiceCallback extends IInterface {

  void onConnect(int status, IBinder service, Bundle extra);

  void onSessionCreated(int controllerId, IBinder notifier, ConnectionInfo info);

  void onMessage(int controllerId, Bundle data);
}
