package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the current event (pendingTask, also handed to the task holder) and keeps the
 * dispatched events in order.
 */
public class AppMeasurementService {
    public ServiceEvent pendingTask;
    public final TaskHolder taskHolder = new TaskHolder();
    public final List dispatched = new ArrayList();

    public TaskHolder getTaskHolder() {
        return taskHolder;
    }

    /** Records the event as dispatched at timeMs; an already dispatched event again only when forced. */
    public static void dispatchEvent(AppMeasurementService owner, ServiceEvent event, boolean force, long timeMs) {
        if (event == null || (event.dispatched && !force)) {
            return;
        }
        event.dispatched = true;
        event.dispatchTimeMs = timeMs;
        owner.dispatched.add(event);
    }

    /** Makes current the current event, with its extras, after dispatching the previous one. */
    public static void processEvents(AppMeasurementService owner, ServiceEvent current, ServiceEvent previous,
            long timeMs, boolean force, Object extras) {
        if (previous != null && previous != current) {
            dispatchEvent(owner, previous, force, timeMs);
        }
        if (current != null) {
            current.extras = extras;
        }
        owner.pendingTask = current;
        owner.getTaskHolder().setTask(current);
    }
}
