package unnamed;

/** A view that can show or hide its own progress indicator. */
public interface ProgressDisplay {
    void showProgress(boolean visible);
}
