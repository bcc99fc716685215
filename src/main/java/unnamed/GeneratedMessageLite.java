package unnamed;

/** A message that keeps the fields it did not recognise. */
public class GeneratedMessageLite {
    public UnknownFieldSetLite unknownFields = UnknownFieldSetLite.getDefaultInstance();
}
