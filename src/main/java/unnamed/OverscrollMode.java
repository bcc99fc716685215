package unnamed;

/** How a pager's last item is drawn past the end: NONE keeps it in place, DROP lets it fall. */
public enum OverscrollMode {
    NONE,
    DROP
}
