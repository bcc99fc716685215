/*
 * Loads downloadable typefaces from a font provider and caches them by request identifier and
 * style. requestTypeface answers from the cache at once; otherwise it queues the caller's callback
 * under the cache key, and only the first caller for a key starts a background load, whose single
 * result is then handed to every queued callback. fetchTypefaceWithTimeout instead waits for the
 * result, either on the calling thread or on the shared pool. Both paths go through
 * fetchTypefaceBlocking, which maps provider failures to callback failure reasons and caches each
 * typeface it builds. pendingRequests is shared across threads and is guarded by lock.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import androidx.collection.ArrayMap;
import androidx.collection.LruCache;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;
import androidx.core.util.Consumer;

/**
 * Helper class for loading fonts.
 */
public abstract class FontLoader {

    /**
     * Bounded cache keyed by createCacheKey; it holds at most 16 typefaces.
     */
    public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);
    public static final ExecutorService fontExecutor = ExecutorUtils.createThreadPool("fonts-androidx", 10, 10000);
    public static final Object lock = new Object();
    /**
     * Maps a cache key to the callbacks waiting on its in-flight load. A key stays here only while
     * a load runs, and every access holds lock.
     */
    public static final ArrayMap<String, ArrayList<Consumer>> pendingRequests = new ArrayMap<>();

    /**
     * Request the typeface for fonts.
     */
    public static Typeface requestTypeface(final Context context, final FontRequest request,
                                    final int style, final Executor executor, final FontResultCallback fontCallback) {

        // Style is part of the key, so identifier "abc" yields "abc-0" for style 0 and "abc-1" for
        // style 1, and the two are cached and loaded separately.
        final String cacheKey = createCacheKey(request, style);
        Typeface cachedFont = typefaceCache.get(cacheKey);
        // A cache hit calls the callback synchronously on the caller's thread and returns the
        // typeface. Every other path returns null and reports through the callback later.
        if (cachedFont != null) {
            fontCallback.onResult(new FontResult(cachedFont));
            return cachedFont;
        }

        final Consumer callback = new Consumer() {
            @Override
            public void accept(Object value) {
                onFontResult((FontResult) value);
            }

            public void onFontResult(FontResult result) {
                // A null result is replaced by a load-error result, so fontCallback never receives
                // null.
                FontResult delivered = result == null ? new FontResult(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR) : result;
                fontCallback.onResult(delivered);
            }
        };

        // The lookup and the registration share one lock, so two concurrent requests for the same
        // key cannot both start a load.
        synchronized (lock) {
            ArrayList<Consumer> pendingReplies = pendingRequests.get(cacheKey);

            // If it is loading push callback and exit.
            if (pendingReplies != null) {
                pendingReplies.add(callback);
                // A later caller returns null; its callback runs when the first caller's load
                // finishes.
                return null;
            }

            // Register the queue so any future requests to load same resource will be added to it.
            ArrayList<Consumer> newPendingReplies = new ArrayList<>();
            newPendingReplies.add(callback);
            pendingRequests.put(cacheKey, newPendingReplies);
        }

        final Callable<FontResult> fontLoader = new Callable<FontResult>() {
            @Override
            public FontResult call() {
                // Any throwable from the load becomes a load-error result, so the loader yields a
                // result instead of throwing.
                try {
                    return fetchTypefaceBlocking(cacheKey, context, request, style);
                } catch (Throwable throwable) {
                    return new FontResult(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
                }
            }
        };

        Consumer waiter = new Consumer() {
            @Override
            public void accept(Object message) {
                onFontResult((FontResult) message);
            }

            public void onFontResult(FontResult result) {
                ArrayList<Consumer> listeners;
                // The queue is taken out under the lock, and the listeners run outside it. A
                // listener that asks for the same font again therefore finds no entry and starts a
                // fresh load.
                synchronized (lock) {
                    listeners = pendingRequests.get(cacheKey);
                    // No entry means the queue was already drained, so this result is dropped.
                    if (listeners == null) {
                        return;
                    }
                    pendingRequests.remove(cacheKey);
                }

                for (int i = 0; i < listeners.size(); i++) {
                    Consumer listener = listeners.get(i);
                    listener.accept(result);
                }
            }
        };

        // A null executor falls back to the shared font pool.
        Executor localExecutor = executor  == null ? fontExecutor : executor;

        ExecutorUtils.executeWithCallback(localExecutor, fontLoader, waiter);

        // New request. Not returning any result, this time.
        return null;
    }

    // Result of a font request: the typeface, or a status code when loading failed.
    public static final class FontResult {
        /**
         * Zero means success and typeface is set; any other value is a failure reason and typeface
         * is null.
         */
        public final int statusCode;
        public final Typeface typeface;

        public FontResult(int statusCode) {
            this.typeface = null;
            this.statusCode = statusCode;
        }

        public FontResult(Typeface typeface) {
            this.typeface = typeface;
            this.statusCode = 0;
        }

        public boolean isSuccess() {
            return statusCode == 0;
        }
    }

    public static String createCacheKey(FontRequest request, int style) {
        return request.getIdentifier() + "-" + style;
    }

    /**
     * A provider-level failure is checked first: wrong certificates keep their own reason and
     * every other failure becomes a load error. After that, an empty font list means not found,
     * and the first non-zero per-font code wins. For example, codes [0, 3] give 3, codes [0, -1]
     * give a load error, and all zeros give 0.
     */
    public static int getResultCode(FontsContractCompat.FontFamilyResult requestResult) {
        if (requestResult.getStatusCode() != 0) {
            if (requestResult.getStatusCode() == FontsContractCompat.FontFamilyResult.STATUS_WRONG_CERTIFICATES) {
                return FontRequestCallback.FAIL_REASON_WRONG_CERTIFICATES;
            } else {
                return FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR;
            }
        }

        int resultCode = 0;
        FontsContractCompat.FontInfo[] fonts = requestResult.getFonts();
        if (fonts == null || fonts.length == 0) {
            resultCode = FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND;
        } else {
            for (FontsContractCompat.FontInfo font: fonts) {
                int fontResult = font.getResultCode();
                if (fontResult != 0) {
                    return (fontResult < 0) ? FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR : fontResult;
                }
            }
        }
        return resultCode;
    }

    public static FontResult fetchTypefaceBlocking(
            final String cacheKey, final Context context, final FontRequest request,
            final int style) {

        // The cache is checked again because another load may have filled it after the caller's
        // check.
        Typeface cacheTypeface = typefaceCache.get(cacheKey);
        if (cacheTypeface != null) {
            return new FontResult(cacheTypeface);
        }

        FontsContractCompat.FontFamilyResult requestResult;
        try {
            // A missing provider package is reported as provider-not-found.
            requestResult = FontsContractCompat.fetchFonts(context, null, request);
        } catch (PackageManager.NameNotFoundException e) {
            return new FontResult(FontRequestCallback.FAIL_REASON_PROVIDER_NOT_FOUND);
        }

        final int resultCode = getResultCode(requestResult);
        if (resultCode != 0) {
            return new FontResult(resultCode);
        }

        final Typeface typeface = TypefaceCompat.createFromFontInfo(
                context, null, requestResult.getFonts(), style);
        // Only successfully built typefaces are cached; a null from TypefaceCompat becomes a load
        // error.
        if (typeface != null) {
            typefaceCache.put(cacheKey, typeface);
            return new FontResult(typeface);
        }
        return new FontResult(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
    }
    /**
     * Unlike requestTypeface, this method does not merge concurrent requests. It returns the
     * typeface or null and reports the same outcome through aCallback.
     */
    public static Typeface fetchTypefaceWithTimeout(final Context context, final FontRequest request,
                                              FontResultCallback aCallback, final int style, int timeoutMillis) {
        final String cacheKey = createCacheKey(request, style);

        Typeface cachedFont = typefaceCache.get(cacheKey);
        if (cachedFont != null) {
            FontResult result = new FontResult(cachedFont);
            aCallback.onResult(result);
            return result.typeface;
        }

        // A timeout of -1 loads the font on the calling thread.
        if (timeoutMillis == -1) {
            // This load runs on the caller's thread, with no executor and no time limit.
            FontResult result = fetchTypefaceBlocking(cacheKey, context, request, style);
            aCallback.onResult(result);
            return result.typeface;
        }

        Callable<FontResult> fetcher = new Callable<FontResult>() {
            @Override
            public FontResult call() {
                return fetchTypefaceBlocking(cacheKey, context, request, style);
            }
        };

        try {
            // The call blocks for up to timeoutMillis while the load runs on the shared font pool.
            FontResult result = ExecutorUtils.submitAndWait(fontExecutor, fetcher, timeoutMillis);
            aCallback.onResult(result);
            return result.typeface;
        } catch (InterruptedException e) {
            // An interrupted wait is reported as a load error, and the method returns null.
            aCallback.onResult(
                    new FontResult(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR));
        }
        return null;
    }

}
