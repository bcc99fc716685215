package unnamed;

/**
 * A layout manager that snaps a list to whole items: SnappyRecyclerView asks it where a fling
 * should end and where the list should settle after a drag.
 */
public interface SnappyLayoutManager {
    /** The adapter position a fling with these velocities (pixels per second) ends on. */
    int getFlingTargetPosition(int velocityX, int velocityY);

    /** The adapter position the list should settle on when the finger is lifted. */
    int getSettledPosition();
}
