/*
 * Holds two int constants, LABEL_COUNTRY and LABEL_PROVINCE, assigned in a static initializer.
 */
package unnamed;

public abstract class ResourceIdsTwo {

    public static final int LABEL_COUNTRY;

    public static final int LABEL_PROVINCE;

    static {
        LABEL_COUNTRY = 2131951959;
        LABEL_PROVINCE = 2131951962;
    }
}
