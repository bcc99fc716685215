/*
 * Dispatches the stored event for its owner with the stored delay. It then clears both the owner's
 * pendingTask field and the task held by the owner's task holder.
 */
package unnamed;

public final class ResetTaskRunnable implements Runnable {
    public final AppMeasurementService owner;
    public final ServiceEvent event;
    public final long delayMs;

    public ResetTaskRunnable(AppMeasurementService owner, ServiceEvent event, long delayMs) {
        this.owner = owner;
        this.event = event;
        this.delayMs = delayMs;
    }

    @Override
    public final void run() {
        AppMeasurementService.dispatchEvent(owner, event, false, delayMs);

        owner.pendingTask = null;
        owner.getTaskHolder().setTask(null);
    }
}
