package unnamed;

/** An operand a Resolver combines. */
public interface Element {
}
