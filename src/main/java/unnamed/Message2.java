package unnamed;

/** A protobuf-lite message. */
public interface Message2 {
}
