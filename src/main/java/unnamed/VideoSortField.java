package unnamed;

/** What the video list is sorted by. */
public enum VideoSortField {
    TITLE,
    DATE
}
