/*
 * Declares two operations on list fields of message objects, located by a long offset, and two
 * shared implementations. getMemoryAccessor returns the safe one and getFallbackAccessor the
 * other.
 */
package unnamed;

public abstract class MemoryAccessor {

	public static final MemoryAccessor safeAccessor = new SafeMemoryAccessor();
	public static final MemoryAccessor fallbackAccessor = new FallbackMemoryAccessor();

	public static MemoryAccessor getMemoryAccessor() {
		return safeAccessor;
	}

	public static MemoryAccessor getFallbackAccessor() {
		return fallbackAccessor;
	}

	public abstract void mergeListsAt(Object message, Object otherMessage, long offset);

	public abstract void makeImmutableListAt(Object message, long offset);
}
