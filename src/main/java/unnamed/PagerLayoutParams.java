/*
 * Holds a pager's layout values as public fields with getters; only currentItem also has a setter,
 * and the other fields are assigned directly.
 */
package unnamed;

/** The render parameters of a pager layout, in pixels, and its current item. */
public class PagerLayoutParams {
    /**
     * Defaults to HORIZONTAL and NONE here, and every int field starts at 0 until assigned, so an
     * unset layout has no items and no size.
     */
    public Orientation orientation = Orientation.HORIZONTAL;
    public OverscrollMode overscrollMode = OverscrollMode.NONE;
    public int itemCount;
    public int itemSize;
    public int pageSize;
    public int spacing;
    public int startPadding;
    public int endPadding;
    public int currentItem;

    public Orientation getOrientation() {
        return orientation;
    }

    public OverscrollMode getOverscrollMode() {
        return overscrollMode;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getItemSize() {
        return itemSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getStartPadding() {
        return startPadding;
    }

    public int getEndPadding() {
        return endPadding;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }
}
