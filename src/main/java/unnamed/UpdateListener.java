package unnamed;

/** Receives each new animated value. */
public interface UpdateListener {
    void onUpdate(Object value);
}
