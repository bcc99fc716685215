package unnamed;

/** Receives the outcome of a font request. */
public interface FontResultCallback {
    void onResult(FontLoader.FontResult result);
}
