/*
 * Schedules transport events off the caller's thread. schedule hands each event to the executor,
 * which looks up the backend named by the event's context and lets that backend decorate the
 * event. The decorated event is then persisted, and upload work is scheduled, inside the
 * synchronization guard's critical section. The callback receives null on success, an
 * IllegalArgumentException when the backend is not registered, or any exception caught along the
 * way.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public class EventDispatcher implements Scheduler {
    /**
     * Logs under TransportRuntime's name rather than this class's name.
     */
    public static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());
    public final Executor executor;
    public final BackendRegistry backendRegistry;
    public final WorkScheduler scheduler;
    public final EventStore store;
    public final SynchronizationGuard synchronizer;

    public EventDispatcher(Executor executor, BackendRegistry backendRegistry, WorkScheduler scheduler, EventStore store, SynchronizationGuard synchronizer) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.scheduler = scheduler;
        this.store = store;
        this.synchronizer = synchronizer;
    }

    /**
     * Both steps run inside one critical section, so the store write and the work scheduling
     * happen together. The null return only fills the critical section's result.
     */
    private Object persistAndSchedule(TransportContext target, EventInternal event) {
        this.store.persist(target, event);
        this.scheduler.schedule(target, 1);
        return null;
    }

    private void dispatchToBackend(TransportContext target, TransportScheduleCallback callback, EventInternal event) {
        try {
            // An unknown backend name yields null here. The event is then dropped without being
            // persisted, and the callback gets the error.
            TransportBackend backend = this.backendRegistry.get(target.getBackendName());
            if (backend == null) {
                String format = String.format("Transport backend '%s' is not registered", new Object[]{target.getBackendName()});
                LOGGER.warning(format);
                callback.onSchedule(new IllegalArgumentException(format));
                return;
            }
            // Decoration comes before persisting, so the stored event already carries whatever the
            // backend added.
            EventInternal decorated = backend.decorate(event);
            this.synchronizer.runCriticalSection(() -> persistAndSchedule(target, decorated));
            // Success is reported only after the critical section has returned without throwing.
            callback.onSchedule(null);
        } catch (Exception e) {
            LOGGER.warning("Error scheduling event " + e.getMessage());
            callback.onSchedule(e);
        }
    }

    @Override
    public void schedule(TransportContext target, EventInternal event, TransportScheduleCallback callback) {
        // Returns at once; backend lookup, persistence and the callback all happen later on the
        // executor.
        this.executor.execute(() -> dispatchToBackend(target, callback, event));
    }
}
