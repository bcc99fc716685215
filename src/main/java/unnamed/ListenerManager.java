/*
 * Tracks listener binders by ListenerHolder.ListenerKey and forwards register, remove and enable
 * changes to the remote service obtained from the ServiceProvider. registerListener,
 * removeListener and setEnabled each call checkConnected on the client first. Each map is guarded
 * by synchronizing on that map. clearAll drains the maps in turn: it releases tasks, sends a
 * removal update with no callback for every binder, and releases callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.IInterface;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.Preconditions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps one ListenerBinder per ListenerHolder.ListenerKey and sends register and remove updates to the
 * connected service.
 */
public final class ListenerManager {
   public final Context context;
   public final ServiceProvider client;
   public final Map taskMap = new HashMap();
   public final Map callbackMap = new HashMap();
   public final Map listenerHolders = new HashMap();
   /**
    * Mirrors the last value passed to setEnabled; stopIfEnabled reads it.
    */
   public boolean enabled = false;

   public ListenerManager(Context context, ServiceProvider client) {
      this.context = context;
      this.client = client;
   }

   public final void registerListener(RequestParams request, ListenerHolder listener, RemoteCallback callback) {
      this.client.checkConnected();
      // Reuses or creates the binder for this listener's key.
      IInterface holder = this.getListenerHolder(listener);
      // A listener with a null key gets no binder, and nothing is sent to the service.
      if (holder == null) {
         return;
      }
      ((RemoteService)this.client.getService()).sendUpdate(new UpdateRequest(1, request, null, null, holder.asBinder(), callback != null ? callback.asBinder() : null));
   }

   public final void setEnabled(boolean enabled) {
      this.client.checkConnected();
      ((RemoteService)this.client.getService()).setEnabled(enabled);
      // Set only after the remote call returns, so a call that throws leaves the flag unchanged.
      this.enabled = enabled;
   }

   public final ListenerBinder getListenerHolder(ListenerHolder listener) {
      ListenerHolder.ListenerKey key = listener.getListenerKey();
      if (key == null) {
         return null;
      } else {
         synchronized(this.listenerHolders) {
            ListenerBinder holder = (ListenerBinder)this.listenerHolders.get(key);
            if (holder == null) {
               holder = new ListenerBinder(listener);
            }

            // The put also runs when a binder already exists, rewriting the same mapping.
            this.listenerHolders.put(key, holder);
            return holder;
         }
      }
   }

   public final void removeListener(ListenerHolder.ListenerKey listenerKey, RemoteCallback callback) {
      this.client.checkConnected();
      Preconditions.checkNotNull(listenerKey, "Invalid null listener key");
      synchronized(this.listenerHolders) {
         // Removing under the lock means a second removal of the same key finds nothing and sends
         // no update.
         ListenerBinder holder = (ListenerBinder)this.listenerHolders.remove(listenerKey);
         if (holder != null) {
            holder.release();
            ((RemoteService)this.client.getService()).sendUpdate(UpdateRequest.forRemoval(holder, callback));
         }

      }
   }

   public final void clearAll() {
      Iterator iterator;
      synchronized(this.taskMap) {
         iterator = this.taskMap.values().iterator();

         while(iterator.hasNext()) {
            Object task = iterator.next();
            Releasables.release(task);
         }

         this.taskMap.clear();
      }

      synchronized(this.listenerHolders) {
         iterator = this.listenerHolders.values().iterator();

         while(iterator.hasNext()) {
            ListenerBinder item = (ListenerBinder)iterator.next();
            // The map is cleared only after every binder has had its removal update sent.
            if (item != null) {
               ((RemoteService)this.client.getService()).sendUpdate(UpdateRequest.forRemoval(item, null));
            }
         }

         this.listenerHolders.clear();
      }

      synchronized(this.callbackMap) {
         iterator = this.callbackMap.values().iterator();

         while(iterator.hasNext()) {
            Object entry = iterator.next();
            Releasables.release(entry);
         }

         this.callbackMap.clear();
      }
   }

   public final void stopIfEnabled() {
      if (this.enabled) {
         // Skips the remote call entirely when updates were never enabled.
         this.setEnabled(false);
      }

   }
}
