/*
 * Builds the location of a DataStore file inside the app's files directory.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public abstract class DataStoreUtilsKt {

  public static final File getDataStoreFile(Context context, String fileName) {
    Intrinsics.checkNotNullParameter(context, "<this>");
    Intrinsics.checkNotNullParameter(fileName, "fileName");
    // For fileName "settings" this yields <filesDir>/datastore/settings; using the application
    // context gives the same path whichever context is passed.
    return new File(
            context.getApplicationContext().getFilesDir(),
            Intrinsics.stringPlus("datastore/", fileName));
  }
}
