package unnamed;

/**
 * Callback that takes one untyped argument and returns nothing.
 */
public interface Consumer2 {
	  void accept(Object arg);
	}
