package unnamed;

/**
 * A child's photo permissions as a bit mask: bit 0 allows individual pictures, bit 1 group
 * pictures (isChecked(0) and isChecked(1)).
 */
public class PhotoPermissionModel {
    public static final int INDIVIDUAL = 0;
    public static final int GROUP = 1;

    public final int value;

    public PhotoPermissionModel(int value) {
        this.value = value;
    }

    public PhotoPermissionModel(boolean individual, boolean group) {
        this.value = (individual ? 1 << INDIVIDUAL : 0) | (group ? 1 << GROUP : 0);
    }

    public boolean isChecked(int index) {
        return (index == INDIVIDUAL || index == GROUP) && (value & (1 << index)) != 0;
    }

    public int getValue() {
        return value;
    }
}
