/*
 * Keeps two small LRU caches keyed by string: one holds pending Single requests and the other raw
 * values. A request is served from the cache when present and stored otherwise. The eviction
 * helpers drop a key from both caches, and extra keys from the raw cache only.
 */
package unnamed;

import android.util.LruCache;

import io.reactivex.Single;

public class KeyedCache {
    /**
     * Both caches hold up to 50 entries, counted as one per entry.
     */
    public final LruCache requestCache = new LruCache<>(50);
    public final LruCache rawCache = new LruCache<>(50);

    private Object evictAndReturn(String key, String[] additionalKeys, Object value) {
        this.requestCache.remove(key);
        this.rawCache.remove(key);
        if (additionalKeys != null) {
            for (String extraKey : additionalKeys) {
                this.rawCache.remove(extraKey);
            }
        }
        return value;
    }

    public Single getOrPutRequest(String requestKey, Single request) {
        try {
            // A non-Single value under this key throws ClassCastException, and the entry is then
            // replaced with the new request.
            Single cached = (Single) this.requestCache.get(requestKey);
            if (cached != null) {
                return cached;
            }
            // The Single itself is cached, not its emitted value.
            return this.putRequest(requestKey, request);
        } catch (ClassCastException e) {
            return this.putRequest(requestKey, request);
        }
    }

    public Object getRaw(String rawKey) {
        try {
            return this.rawCache.get(rawKey);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Extra keys are removed only from rawCache, never from requestCache.
     */
    public void evict(String key, String... additionalKeys) {
        this.requestCache.remove(key);
        this.rawCache.remove(key);
        if (additionalKeys != null) {
            for (String extraKey : additionalKeys) {
                this.rawCache.remove(extraKey);
            }
        }
    }

    /**
     * Eviction is deferred until the returned transform is applied; it then evicts and passes the
     * value through unchanged.
     */
    public ValueTransform evictLater(String key, String... additionalKeys) {
        return value -> this.evictAndReturn(key, additionalKeys, value);
    }

    public void evictRaw(String rawKey) {
        this.rawCache.remove(rawKey);
    }

    /**
     * Returns the value so the call can sit inline in a chain.
     */
    public Object putRaw(String rawKey, Object value) {
        this.rawCache.put(rawKey, value);
        return value;
    }

    public Single putRequest(String requestKey, Single request) {
        this.requestCache.put(requestKey, request);
        return request;
    }
}
