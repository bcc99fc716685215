package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Filters a list of children (null reads as empty). */
public final class ChildFilter {
    private final List<Child> children;

    private ChildFilter(List<Child> children) {
        this.children = children;
    }

    public static ChildFilter from(List children) {
        return new ChildFilter(children);
    }

    /** The children the predicate accepts, in list order. */
    public List<Child> filter(Predicate<Child> predicate) {
        List<Child> result = new ArrayList<>();
        if (children != null) {
            for (Child child : children) {
                if (predicate.test(child)) {
                    result.add(child);
                }
            }
        }
        return result;
    }
}
