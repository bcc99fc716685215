package unnamed;

/** Marks ApiKeyOptions' constructor that only its Builder calls. */
public final class OptionsMarker {
}
