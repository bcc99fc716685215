package unnamed;

/** Writes protobuf fields. */
public interface CodedWriter {
}
