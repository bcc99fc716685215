package unnamed;

/** A scheduling slot passed to ClientStateUtil.isReady. */
public interface ScheduleSlot {
}
