package unnamed;

/** Runs work between a begin and an end call, for example to hold a lock or batch changes. */
public interface TaskRunner {
    void begin();

    void execute(Runnable action);

    void end();
}
