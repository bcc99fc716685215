/*
 * Rebuilds a RootTelemetryConfiguration from a SafeParcel-encoded Parcel. It reads the object
 * header to learn where the object ends. It then walks the tagged fields up to that offset,
 * keeping ids 1 to 5 and skipping any other id. Finally it builds the object from the collected
 * values.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;

public final class ConfigCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // Any field missing from the parcel keeps its default of zero or false.
      int version = 0;
      boolean methodInvocationTelemetryEnabled = false;
      boolean methodTimingTelemetryEnabled = false;
      int batchPeriodMillis = 0;
      int maxMethodInvocationsInBatch = 0;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            version = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            methodInvocationTelemetryEnabled = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 3:
            methodTimingTelemetryEnabled = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 4:
            batchPeriodMillis = SafeParcelReader.readInt(parcel, header);
            break;
         case 5:
            maxMethodInvocationsInBatch = SafeParcelReader.readInt(parcel, header);
            break;
         default:
            // An unrecognised field id is skipped by its encoded length, so it is passed over
            // instead of being misread as a known field.
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // Confirms that reading stopped exactly at the end offset from the header; a mismatch is
      // raised as a parse error.
      SafeParcelReader.ensureAtEnd(parcel, end);
      // Argument order must match the constructor: version, the two telemetry flags, the batch
      // period, then the batch size.
      return new RootTelemetryConfiguration(version, methodInvocationTelemetryEnabled, methodTimingTelemetryEnabled, batchPeriodMillis, maxMethodInvocationsInBatch);
   }

   @Override
   public final Object[] newArray(int size) {
      return new RootTelemetryConfiguration[size];
   }
}
