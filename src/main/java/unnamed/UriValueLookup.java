/*
 * Finds a string in a map of maps. The outer key is uri.toString(), or uriKey when uri is null,
 * and the inner key is name with prefix prepended when prefix is present.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class UriValueLookup implements StringLookup {
  public final Map table;

  public UriValueLookup(Map table) {
    this.table = table;
  }

  @Override
  public final String lookup(Uri uri, String uriKey, String prefix, String name) {
    String key;
    Map map;
    if (uri != null) {
      key = uri.toString();
      map = (Map) this.table.get(key);
    } else if (uriKey == null) {
      map = null;
    } else {
      map = (Map) this.table.get(uriKey);
    }
    // Gives null when there is no outer entry, or when both uri and uriKey are null.
    if (map == null) {
      return null;
    }
    if (prefix != null) {
      name = prefix + name;
    }
    return (String) map.get(name);
  }
}
