/*
 * Runnable that asks the connected service proxy for trigger URIs for an event's parameters and
 * extras and stores the answer in a shared AtomicReference. It runs while holding that reference's
 * monitor. It notifies the reference on every exit path (success, no connection, or
 * RemoteException), so a thread waiting on it wakes up.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.atomic.AtomicReference;

public final class TriggerUrisTask implements Runnable {
   public final EventParams eventParams;
   public final Bundle extras;
   public final AppMeasurementEventHandler service;
   public final AtomicReference result;

   public TriggerUrisTask(AppMeasurementEventHandler handler, AtomicReference reference, EventParams params, Bundle bundle) {
      service = handler;
      result = reference;
      eventParams = params;
      extras = bundle;
   }

   @Override
   public final void run() {
      AppMeasurementEventHandler handler = this.service;
      // The monitor must be held for the notify below; calling notify without it throws
      // IllegalMonitorStateException.
      synchronized(this.result) {
         try {
            ServiceProxy proxy = AppMeasurementEventHandler.getServiceProxy(handler);
            // With no connection the reference is left unset, so the waiter sees whatever value it
            // held before.
            if (proxy == null) {
               handler.getLogger().error().log("Failed to get trigger URIs; not connected to service");
            } else {
               Preconditions.checkNotNull(eventParams);
               this.result.set(proxy.getTriggerUris(eventParams, extras));
               AppMeasurementEventHandler.onRemoteCallDone(handler);
            }
         } catch (RemoteException e) {
            handler.getLogger().error().log("Failed to get trigger URIs; remote exception", e);
         } finally {
            // Wake up the thread waiting for the result.
            this.result.notify();
         }
      }

   }
}
