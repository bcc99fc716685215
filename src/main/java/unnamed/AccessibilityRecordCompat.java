/*
 * Static pass-through helpers that read and set an AccessibilityRecord's maximum scroll offsets
 * and set its source view. The top-level setters forward to the nested helper classes, and those
 * helpers make the actual platform call. Nothing is cached, so each call takes effect on the
 * record immediately and the calls may come in any order.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public abstract class AccessibilityRecordCompat {
    /**
     * Direct getters and setters for the record's max scroll X and Y; every value passes through
     * unchanged.
     */
    public abstract static class MaxScrollHelper {
        public static int getMaxScrollX(AccessibilityRecord record) {
            return record.getMaxScrollX();
        }

        public static int getMaxScrollY(AccessibilityRecord record) {
            return record.getMaxScrollY();
        }

        public static void setMaxScrollX(AccessibilityRecord record, int value) {
            record.setMaxScrollX(value);
        }

        public static void setMaxScrollY(AccessibilityRecord record, int value) {
            record.setMaxScrollY(value);
        }
    }

    /**
     * Makes the record's source a virtual child of the given view, picked by virtualDescendantId.
     */
    public abstract static class SourceHelper {
        public static void setSource(AccessibilityRecord record, View view, int virtualDescendantId) {
            record.setSource(view, virtualDescendantId);
        }
    }

    public static void setMaxScrollX(AccessibilityRecord record, int value) {
        MaxScrollHelper.setMaxScrollX(record, value);
    }

    public static void setMaxScrollY(AccessibilityRecord record, int value) {
        MaxScrollHelper.setMaxScrollY(record, value);
    }

    public static void setSource(AccessibilityRecord record, View root, int virtualDescendantId) {
        SourceHelper.setSource(record, root, virtualDescendantId);
    }
}
