/*
 * Wraps android.util.Log for a fixed tag: error() hands out a Channel bound to ERROR priority, and
 * each Channel writes through Log.println.
 */
package unnamed;

import android.util.Log;

/** Writes measurement messages to the Android log under one tag. */
public class MeasurementLogger {
    public final String tag;

    public MeasurementLogger(String tag) {
        this.tag = tag;
    }

    public Channel error() {
        return new Channel(Log.ERROR);
    }

    public final class Channel {
        public final int priority;

        public Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, tag, message);
        }

        /**
         * The argument follows a colon, e.g. log("failed", 3) writes "failed: 3".
         */
        public void log(String message, Object arg) {
            Log.println(priority, tag, message + ": " + arg);
        }
    }
}
