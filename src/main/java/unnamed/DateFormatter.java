package unnamed;

import java.text.DateFormat;
import java.util.Date;

/**
 * Dates as the screens show them, in the user's locale (e.g. "Mar 4, 2024").
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    /** The date in the locale's medium style; "" for null. */
    public static String format(Date date) {
        return date != null ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) : "";
    }
}
