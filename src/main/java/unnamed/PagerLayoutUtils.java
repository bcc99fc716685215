package unnamed;

import android.util.Pair;

public abstract class PagerLayoutUtils {

    /**
     * Gets offset of item in its parent view.
     *
     * @param layout       {@link PagerLayoutParams} containing render parameters of page layout.
     * @param pendingIndex index of item
     * @return offset of item
     */
    public static int getItemOffset(final PagerLayoutParams layout,
                                    final int pendingIndex) {

        if (layout == null) {
            return 0;
        }

        // Horizontal layouts use the start offset and vertical ones the end offset; in both cases
        // getPageStart supplies the item position.
        return layout.getOrientation() == Orientation.HORIZONTAL ?
                getStartOffset(layout, pendingIndex) :
                getEndOffset(layout, pendingIndex);
    }

    /**
     * Gets the position of the item at the given index along the layout axis.
     *
     * @param layout       {@link PagerLayoutParams} representing render parameters of page layout.
     * @param index index of item
     * @return position of the item, or the total length when the index is out of range.
     */
    public static int getPageStart(PagerLayoutParams layout,
                                   int index) {

        // Each item before the target adds 2 * itemSize + spacing + two halves of pageSize, and
        // the target adds itemSize + pageSize / 2. Example: itemSize 100, pageSize 50, spacing 10
        // gives 125 for index 0 and 125 + 135 + 125 = 385 for index 1.
        int pageStart = 0;

        int itemCount = layout.getItemCount();
        int itemSize = layout.getItemSize();
        int pageSize = layout.getPageSize();
        int spacing = layout.getSpacing();

        // calculate offset of item along the layout axis
        for (int i = 0; i < itemCount; ++i) {

            pageStart += itemSize + pageSize / 2;

            if (index == i) {
                return pageStart;
            }

            pageStart += itemSize + spacing + pageSize / 2;
        }

        // Reached only when index is negative or not below itemCount. DROP mode adds two more item
        // sizes past the end.
        if (layout.getOverscrollMode() == OverscrollMode.DROP) {
            pageStart += 2 * itemSize;
        }

        return pageStart;
    }

    /**
     * Clamps the position, updates the current item when needed and returns
     * the item index together with its clamped offset.
     *
     * @param layout   {@link PagerLayoutParams} representing render parameters of page layout.
     * @param position position of view
     * @param offset   view offset within page
     * @param isDraw   if positions are counted from the end
     * @return pair containing index of item and its position offset
     */
    public static Pair getPageAndOffset(PagerLayoutParams layout,
                                        int position,
                                        float offset,
                                        boolean isDraw) {
        int itemCount = layout.getItemCount();
        int currentPage = layout.getCurrentItem();

        // Mirrors the index so counting starts from the last item; with itemCount 5, position 1
        // becomes 3.
        if (isDraw) {
            position = itemCount - 1 - position;
        }

        // Clamps to [0, itemCount - 1]. With zero items the result can still be 0 or -1.
        if (position < 0) {
            position = 0;
        } else if (position > itemCount - 1) {
            position = itemCount - 1;
        }

        // A position ahead of the current item always becomes current. Otherwise, with isDraw
        // every position becomes current; without it, only one more than one step behind does.
        if (position > currentPage) {
            layout.setCurrentItem(position);
            currentPage = position;
        } else if (isDraw ? (position - 1 < currentPage) : (position + 1 < currentPage)) {
            layout.setCurrentItem(position);
            currentPage = position;
        }

        // On the current item a non-zero offset moves the pair to the neighbour in the counting
        // direction. Otherwise the offset is mirrored as 1 - offset.
        if (currentPage == position && offset != 0) {
            position += isDraw ? -1 : 1;
        } else {
            offset = 1 - offset;
        }

        // The returned offset is always within [0, 1].
        if (offset > 1) {
            offset = 1;
        } else if (offset < 0) {
            offset = 0;
        }

        return new Pair<>(position, offset);
    }

    /**
     * Equals itemSize, or 3 * itemSize in DROP mode.
     */
    public static int getSpacingSize(PagerLayoutParams layout) {

        int spacingSize = layout.getItemSize();

        if (layout.getOverscrollMode() == OverscrollMode.DROP) {
            spacingSize += 2 * layout.getItemSize();
        }

        return spacingSize;
    }

    /**
     * Returns item start offset
     *
     * @param layout   {@link PagerLayoutParams} representing render parameters of page layout.
     * @param position index of item
     * @return offset of start part of item.
     */
    public static int getStartOffset(PagerLayoutParams layout,
                                     int position) {

        if (layout == null) {
            return 0;
        }

        int offset = layout.getStartPadding();

        offset += layout.getOrientation() == Orientation.HORIZONTAL
                ? getPageStart(layout, position) : getSpacingSize(layout);

        return offset;
    }

    /**
     * Gets end item offset
     *
     * @param layout       {@link PagerLayoutParams} representing render parameters of page layout.
     * @param pendingIndex index of item
     * @return offset of end part of item.
     */
    public static int getEndOffset(PagerLayoutParams layout,
                                   int pendingIndex) {

        if (layout == null) {
            return 0;
        }

        int offset = layout.getEndPadding();

        offset += layout.getOrientation() == Orientation.HORIZONTAL
                ? getSpacingSize(layout) : getPageStart(layout, pendingIndex);

        return offset;
    }
}
