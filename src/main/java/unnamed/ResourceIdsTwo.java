package unnamed;

public abstract class ResourceIdsTwo {

    public static final int FIRST_ID;

    public static final int SECOND_ID;

    static {
        // Two fixed resource ids, assigned once when the class initializes.
        FIRST_ID = 2131951959;
        SECOND_ID = 2131951962;
    }
}
