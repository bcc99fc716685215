/*
 * Checks a proposed event name for length, first character, allowed characters and reserved
 * prefixes, returning false at the first rule it breaks.
 */
package unnamed;

public final class EventNames {
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};

    /** 1 to 40 letters, digits or underscores, starting with a letter, without a reserved prefix. */
    public static boolean isValidEventName(String name) {
        // "2go" fails on its first character, and a name of 41 characters fails on its length.
        if (name == null || name.isEmpty() || name.length() > 40 || !Character.isLetter(name.charAt(0))) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c != '_' && !Character.isLetterOrDigit(c)) {
                return false;
            }
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
