package unnamed;

/** Supplies an int until it is released. */
public interface IntProvider {
    int getValue();

    void onRelease();
}
