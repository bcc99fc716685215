/*
 * Stores the connector listener given at construction; the static getListener reads it back from
 * an instance.
 */
package unnamed;

import com.google.firebase.analytics.connector.AnalyticsConnector;

/** Forwards analytics events to the registered connector listener. */
public class AnalyticsService {
    public AnalyticsConnector.AnalyticsConnectorListener listener;

    public AnalyticsService(AnalyticsConnector.AnalyticsConnectorListener listener) {
        this.listener = listener;
    }

    /**
     * A null service throws NullPointerException here.
     */
    public static AnalyticsConnector.AnalyticsConnectorListener getListener(AnalyticsService service) {
        return service.listener;
    }
}
