/*
 * Runnable that captures a service, two events, a delay and a force flag. On run it hands them to
 * AppMeasurementService.processEvents, request before callback, with a null final argument.
 */
package unnamed;

public final class ScheduledTask implements Runnable {
   public final long delayMillis;
   public final AppMeasurementService host;
   public final ServiceEvent callback;
   public final ServiceEvent request;
   public final boolean forceFlag;

   public ScheduledTask(AppMeasurementService service, ServiceEvent requestEvent, ServiceEvent callbackEvent, long delay, boolean force) {
      host = service;
      request = requestEvent;
      callback = callbackEvent;
      delayMillis = delay;
      forceFlag = force;
   }

   @Override
   public final void run() {
      AppMeasurementService.processEvents(this.host, this.request, this.callback, this.delayMillis, this.forceFlag, null);
   }
}
