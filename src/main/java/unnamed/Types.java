/*
 * Two integer type constants, also collected in the TYPES array.
 */
package unnamed;

public abstract class Types {

  public static final int TYPE_ONE = 1;
  public static final int TYPE_TWO = 2;

  public static final int[] TYPES = new int[] {TYPE_ONE, TYPE_TWO};
}
