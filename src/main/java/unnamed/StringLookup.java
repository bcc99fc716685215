package unnamed;

import android.net.Uri;

/** Looks up a string value by the source it comes from and its name. */
public interface StringLookup {
    String lookup(Uri uri, String uriKey, String prefix, String name);
}
