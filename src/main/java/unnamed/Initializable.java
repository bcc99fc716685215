package unnamed;

/** A message whose required fields can be checked. */
public interface Initializable {
}
