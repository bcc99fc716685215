package unnamed;

/** An x, y pair updated by CoordinateAnimator. */
public class Coordinates {
    public int x;
    public int y;

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
