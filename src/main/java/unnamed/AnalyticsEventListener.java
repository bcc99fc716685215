package unnamed;

import android.os.Bundle;

public final class AnalyticsEventListener implements AnalyticsHost.EventListener {
    public final AnalyticsService analytics;
    public AnalyticsEventListener(AnalyticsService analytics) {
        this.analytics = analytics;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestampMillis) {
        // Events with no origin, or with a name StringUtils2 rejects, are dropped.
        if (origin != null && StringUtils2.isValidEventName(name)) {
            Bundle event = new Bundle();
            event.putString("name", name);
            event.putLong("timestampInMillis", timestampMillis);
            // params is stored even when it is null.
            event.putBundle("params", params);
            AnalyticsService.getListener(this.analytics).onMessage(3, event);
        }
    }
}
