package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class EventDispatcher implements EventScheduler {
    /**
     * Logs under TransportManager's name rather than this class's name.
     */
    public static final Logger LOGGER = Logger.getLogger(TransportManager.class.getName());
    public final Executor executor;
    public final BackendLookup backendRegistry;
    public final RetryScheduler scheduler;
    public final EventRepository store;
    public final GuardedRunner synchronizer;

    public EventDispatcher(Executor executor, BackendLookup backendRegistry, RetryScheduler scheduler, EventRepository store, GuardedRunner synchronizer) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.scheduler = scheduler;
        this.store = store;
        this.synchronizer = synchronizer;
    }

    private Object persistAndSchedule(TransportTarget target, TransportEvent event) {
        // Persists before scheduling, so the scheduled work finds the event already stored.
        this.store.persist(target, event);
        this.scheduler.schedule(target, 1);
        return null;
    }

    private void dispatchToBackend(TransportTarget target, ScheduleCallback callback, TransportEvent event) {
        try {
            TransportHandler backend = this.backendRegistry.get(target.getBackendName());
            if (backend == null) {
                String format = String.format("Transport backend '%s' is not registered", new Object[]{target.getBackendName()});
                LOGGER.warning(format);
                // The callback receives the error instead of a throw, because this runs on the
                // executor where nothing else would see it.
                callback.onSchedule(new IllegalArgumentException(format));
                return;
            }
            TransportEvent decorated = backend.decorate(event);
            // Persisting and scheduling happen together inside the critical section, and success
            // is reported only after it returns.
            this.synchronizer.runCriticalSection(() -> persistAndSchedule(target, decorated));
            callback.onSchedule(null);
        } catch (Exception e) {
            LOGGER.warning("Error scheduling event " + e.getMessage());
            // Failures from the lookup, the decorate step or the critical section all reach the
            // callback.
            callback.onSchedule(e);
        }
    }

    @Override
    public void schedule(TransportTarget target, TransportEvent event, ScheduleCallback callback) {
        // Returns at once; the lookup, storage and callback all happen on the executor.
        this.executor.execute(() -> dispatchToBackend(target, callback, event));
    }
}
