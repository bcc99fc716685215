/*
 * Holds one int constant, RESOURCE_ID, assigned in a static initializer.
 */
package unnamed;

public abstract class ResourceIdsOne {

    public static final int RESOURCE_ID;

    static {
        RESOURCE_ID = 2131362833;
    }
}
