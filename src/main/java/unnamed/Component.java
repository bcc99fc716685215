package unnamed;

/** Base type of AudioTrackSet. */
public interface Component {
}
