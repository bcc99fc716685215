package unnamed;

// Runs the action on the runner between its begin and end calls
public final class SequencedRunnable implements Runnable {
    public final TaskRunner target;
    public final Runnable action;

    public SequencedRunnable(Trigger trigger, TaskRunner target, Runnable action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void run() {
        // end() runs only if execute returns normally; an exception thrown by the action skips it.
        this.target.begin();
        this.target.execute(this.action);
        this.target.end();
    }
}
