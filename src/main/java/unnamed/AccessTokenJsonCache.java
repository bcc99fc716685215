/*
 * Caches parsed JSON objects for access tokens in one process-wide map keyed by the token string.
 * putAccessTokenJson stores an entry and getAccessTokenJson reads it back, and both null-check
 * their arguments first.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

/** Holder of the JSON cache of access tokens. */
public final class AccessTokenJsonCache {
  public static final AccessTokenJsonCache INSTANCE = new AccessTokenJsonCache();
  /**
   * ConcurrentHashMap lets threads read and write without locking; a second put under the same
   * token replaces the earlier JSON.
   */
  public static final ConcurrentHashMap<String, JSONObject> cache =
      new ConcurrentHashMap<String, JSONObject>();

  public static final JSONObject getAccessTokenJson(String accessToken) {
    Intrinsics.checkNotNullParameter(accessToken, "accessToken");
    // Returns null for a token that was never stored.
    return cache.get(accessToken);
  }

  public static final void putAccessTokenJson(String key, JSONObject value) {
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(value, "value");
    cache.put(key, value);
  }
}
