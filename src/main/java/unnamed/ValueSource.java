/*
 * A BaseSource that also reports a count.
 */
package unnamed;

public interface ValueSource extends BaseSource {
	int getCount();
}
