package unnamed;

import android.content.Context;

import java.io.File;

public abstract class DataStoreUtilsKt {

  /**
   * Always resolves against the application context's files directory, e.g. "prefs" gives
   * files/datastore/prefs.
   */
  public static final File getDataStoreFile(Context _this, String fileName) {
    Preconditions3.checkNotNullParameter(_this, "<this>");
    Preconditions3.checkNotNullParameter(fileName, "fileName");
    return new File(
            _this.getApplicationContext().getFilesDir(),
            Preconditions3.stringPlus("datastore/", fileName));
  }
}
