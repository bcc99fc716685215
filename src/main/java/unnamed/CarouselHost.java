package unnamed;

/** The carousel a sizing strategy lays out. */
public interface CarouselHost {
    int getContainerWidth();

    int getContainerHeight();

    boolean isHorizontal();
}
