/*
 * Builds packed duration values from numbers and units. A value is stored in nanoseconds when it
 * fits the nanosecond range and in milliseconds otherwise. The durationOf functions shift and tag
 * the value and pass it to PackedDuration.fromRaw. The normalized and toDuration functions decide
 * which unit to use and clamp out-of-range millisecond values.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.LongRange;
import kotlin.ranges.RangesKt;
import kotlin.time.DurationUnit;
import kotlin.time.DurationUnitKt;

// A packed duration keeps its value shifted left by one; the low bit is 1 for milliseconds and 0 for nanoseconds.
public abstract class PackedDurations {
    /**
     * Each access function forwards unchanged to the function of the same name, for callers
     * outside this class.
     */
    public static final long accessDurationOf(long normalValue, int unitDiscriminator) {
        return durationOf(normalValue, unitDiscriminator);
    }

    public static final long accessDurationOfMillis(long normalMillis) {
        return durationOfMillis(normalMillis);
    }

    public static final long accessDurationOfMillisNormalized(long millis) {
        return durationOfMillisNormalized(millis);
    }

    public static final long accessDurationOfNanos(long normalNanos) {
        return durationOfNanos(normalNanos);
    }

    public static final long accessDurationOfNanosNormalized(long nanos) {
        return durationOfNanosNormalized(nanos);
    }

    public static final long accessMillisToNanos(long millis) {
        return millisToNanos(millis);
    }

    public static final long accessNanosToMillis(long nanos) {
        return nanosToMillis(nanos);
    }

    public static final long durationOf(long normalValue, int unitDiscriminator) {
        // unitDiscriminator becomes the low bit, so it must be 0 or 1.
        return PackedDuration.fromRaw((normalValue << 1) + unitDiscriminator);
    }

    public static final long durationOfMillis(long normalMillis) {
        // For example, 5 ms becomes raw 10 + 1 = 11.
        return PackedDuration.fromRaw((normalMillis << 1) + 1L);
    }

    public static final long durationOfMillisNormalized(long millis) {
        // Millis inside the range convert exactly to nanos within the nanosecond limit; larger
        // ones stay in millis, clamped to the largest magnitude whose left shift by one still fits
        // in a long.
        return new LongRange(-4611686018426L, 4611686018426L).contains(millis) ? durationOfNanos(millisToNanos(millis))
                : durationOfMillis(RangesKt.coerceIn(millis, -4611686018427387903L, 4611686018427387903L));
    }

    public static final long durationOfNanos(long normalNanos) {
        return PackedDuration.fromRaw(normalNanos << 1);
    }

    public static final long durationOfNanosNormalized(long nanos) {
        // Out-of-range nanos lose precision: 5000000000000000000 ns becomes 5000000000000 ms, with
        // division truncating toward zero.
        return new LongRange(-4611686018426999999L, 4611686018426999999L).contains(nanos) ? durationOfNanos(nanos)
                : durationOfMillis(nanosToMillis(nanos));
    }

    public static final long millisToNanos(long millis) {
        // No overflow check; durationOfMillisNormalized calls it only inside its range.
        return millis * 1000000;
    }

    public static final long nanosToMillis(long nanos) {
        return nanos / 1000000;
    }

    public static final long toDuration(int value, DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        // Units up to SECONDS are always stored in nanos for an int value; larger units go through
        // the long overload's range check.
        return unit.compareTo(DurationUnit.SECONDS) <= 0
                ? durationOfNanos(DurationUnitKt.convertDurationUnitOverflow(value, unit, DurationUnit.NANOSECONDS))
                : toDuration((long) value, unit);
    }

    public static final long toDuration(long value, DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        DurationUnit nanoseconds = DurationUnit.NANOSECONDS;
        // maxInUnit is the nanosecond limit expressed in the given unit; for MILLISECONDS it is
        // about 4611686018426.
        long maxInUnit = DurationUnitKt.convertDurationUnitOverflow(4611686018426999999L, nanoseconds, unit);
        if (new LongRange(-maxInUnit, maxInUnit).contains(value)) {
            return durationOfNanos(DurationUnitKt.convertDurationUnitOverflow(value, unit, nanoseconds));
        }
        // Values outside that range are converted to millis and clamped so the shifted result fits
        // in a long.
        return durationOfMillis(RangesKt.coerceIn(DurationUnitKt.convertDurationUnit(value, unit, DurationUnit.MILLISECONDS),
                -4611686018427387903L, 4611686018427387903L));
    }
}
