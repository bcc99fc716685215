package unnamed;

/** The result of an i51 load. */
public interface h51 {
}
