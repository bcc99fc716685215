package unnamed;

/** The factory an i51 loads through. */
public interface hh2 {
}
