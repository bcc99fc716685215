package unnamed;

import android.net.Uri;

public final class UriValueLookup implements StringLookup {
  public final PendingRequestMap table;

  public UriValueLookup(PendingRequestMap pendingRequestMap) {
    this.table = pendingRequestMap;
  }

  /**
   * The outer map is keyed by uri.toString(), or by uriKey only when uri is null. A non-null
   * prefix is prepended to name, e.g. "p." + "x" reads "p.x". Returns null when no map matches.
   */
  @Override
  public final String lookup(Uri uri, String uriKey, String prefix, String name) {
    String key;
    PendingRequestMap map;
    if (uri != null) {
      key = uri.toString();
      map = (PendingRequestMap) this.table.get(key);
    } else if (uriKey == null) {
      map = null;
    } else {
      map = (PendingRequestMap) this.table.get(uriKey);
    }
    if (map == null) {
      return null;
    }
    if (prefix != null) {
      name = prefix + name;
    }
    return (String) map.get(name);
  }
}
