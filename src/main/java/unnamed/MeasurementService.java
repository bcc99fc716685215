/*
 * Declares the measurement operations an implementation must provide: conditional and regular user
 * properties, event logging, app and instance identifiers, screen name, event id generation, and
 * ending ad-unit exposure with or without a timestamp.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementService {
   void setConditionalUserProperty(Bundle conditionalUserProperty);

   List getConditionalUserProperties(String origin, String prefix);

   String getAppInstanceId();

   String getGmpAppId();

   String getCurrentScreenName();

   void setUserId(String userId);

   void logEvent(String origin, String name, Bundle params);

   Map getUserProperties(String origin, String name, boolean includeInternal);

   void clearConditionalUserProperty(String origin, String name, Bundle params);

   int getMaxUserProperties(String appId);

   long generateEventId();

   void endAdUnitExposure(String adUnitId);

   void endAdUnitExposure(String adUnitId, long timestamp);

   String getAppName();
}
