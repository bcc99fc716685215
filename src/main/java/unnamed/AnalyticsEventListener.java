/*
 * Forwards measurement events from the analytics SDK to the listener held by AnalyticsService.
 * Each accepted event is repacked into a new Bundle that carries its name, its timestamp and its
 * original parameters, and is then passed on as a message with code 3.
 */
package unnamed;

import android.os.Bundle;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class AnalyticsEventListener implements AppMeasurementSdk.OnEventListener {
    public final AnalyticsService analytics;
    public AnalyticsEventListener(AnalyticsService analytics) {
        this.analytics = analytics;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestampMillis) {
        // Events with no origin, or with a name EventNames rejects, are dropped.
        if (origin != null && EventNames.isValidEventName(name)) {
            // The keys "name", "timestampInMillis" and "params" form the message layout that the
            // receiving listener reads. The SDK's params Bundle is nested as it is.
            Bundle event = new Bundle();
            event.putString("name", name);
            event.putLong("timestampInMillis", timestampMillis);
            event.putBundle("params", params);
            // The listener is fetched through AnalyticsService on every event, so each event goes
            // to whatever listener the service holds at that moment.
            AnalyticsService.getListener(this.analytics).onMessageTriggered(3, event);
        }
    }
}
