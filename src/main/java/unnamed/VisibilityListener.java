package unnamed;

/** Told when a VisibilityFragment becomes visible to the user or stops being visible. */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
