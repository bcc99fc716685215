package unnamed;

/** What caused a SequencedRunnable to be scheduled. */
public interface Trigger {
}
