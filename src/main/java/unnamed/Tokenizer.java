package unnamed;

import java.nio.charset.StandardCharsets;

/** Turns text into the ids of an embedding table: one id per UTF-8 byte of the normalised text. */
public final class Tokenizer {
    public static final Tokenizer INSTANCE = new Tokenizer();

    /**
     * Trims the text and joins its words with single spaces, then gives each byte's unsigned value,
     * cut or padded with 0 to length ids.
     */
    public int[] toWordIds(String text, int length) {
        String normalized = String.join(" ", text.trim().split("\\s+"));
        byte[] bytes = normalized.getBytes(StandardCharsets.UTF_8);
        int[] ids = new int[length];
        for (int i = 0; i < length && i < bytes.length; i++) {
            ids[i] = bytes[i] & 0xFF;
        }
        return ids;
    }
}
