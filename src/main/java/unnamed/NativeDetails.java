package unnamed;

/** Details of a native crash. */
public interface NativeDetails {
    /** The metadata written with a native crash. */
    interface Metadata {
    }
}
