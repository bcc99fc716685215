/*
 * An immutable report of one day, built either from a server JSON object or from saved fields.
 */
package unnamed;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/** A child's daily report of one day: {ReportDate "yyyy-MM-dd", Html}. */
public class DailyReport {
    private final Date date;
    private final String html;

    public DailyReport(JSONObject json) throws JSONException, ParseException {
        // A missing ReportDate throws JSONException and a malformed one throws ParseException. A
        // missing Html becomes "".
        this(DaycareApi.DATE_FORMAT.parse(json.getString("ReportDate")), json.optString("Html", ""));
    }

    public DailyReport(Date date, String html) {
        this.date = date;
        this.html = html;
    }

    public Date getDate() {
        return date;
    }

    public String getHtml() {
        return html;
    }
}
