package unnamed;

import android.content.Context;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public abstract class DataStoreUtilsKt {

  /**
   * Always resolves against the application context's files directory, e.g. "prefs" gives
   * files/datastore/prefs.
   */
  public static final File getDataStoreFile(Context _this, String fileName) {
    Intrinsics.checkNotNullParameter(_this, "<this>");
    Intrinsics.checkNotNullParameter(fileName, "fileName");
    return new File(
            _this.getApplicationContext().getFilesDir(),
            Intrinsics.stringPlus("datastore/", fileName));
  }
}
