/*
 * Reads key/value flag pairs from a content provider Uri and caches them in memory. getInstance
 * keeps one instance per Uri in a shared map, and each instance registers a content observer when
 * it is built. getFlags loads the provider's rows lazily under a lock. invalidate drops the cached
 * map, so the next read queries again, and then runs the onChange callback. Load failures are
 * logged and return an empty map without being cached, so later reads retry.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import androidx.collection.ArrayMap;
import com.google.android.gms.common.internal.Preconditions;

public final class ContentFlags implements FlagReader {
    /**
     * One instance per Uri, guarded by the ContentFlags class monitor in getInstance and
     * clearInstances.
     */
    public static final Map<Uri, ContentFlags> sInstances = new ArrayMap();
    /**
     * Column order matters: loadFlags reads index 0 as the key and index 1 as the value.
     */
    public static final String[] PROJECTION = new String[]{"key", "value"};
    /**
     * Volatile so the unlocked first read in getFlags sees a map published under lock.
     */
    public volatile Map cachedFlags;
    public final ContentObserver observer = new FlagObserver(this, null);
    public final Object lock = new Object();
    public final List listeners = new ArrayList();
    public final ContentResolver resolver;
    public final Uri uri;
    public final Runnable onChange;

    public ContentFlags(ContentResolver resolver, Uri uri, Runnable onChange) {
        Preconditions.checkNotNull(resolver);
        Preconditions.checkNotNull(uri);
        this.resolver = resolver;
        this.uri = uri;
        this.onChange = onChange;
        // Registration can throw SecurityException, which getInstance turns into a null result.
        resolver.registerContentObserver(uri, false, this.observer);
    }

    /**
     * The resolver and onChange arguments are used only when no instance exists yet for the Uri;
     * an existing instance keeps the callback it was built with.
     */
    public static ContentFlags getInstance(ContentResolver resolver, Uri uri, Runnable onChange) {
        synchronized (ContentFlags.class) {
            Map<Uri, ContentFlags> instances = sInstances;
            ContentFlags flags = instances.get(uri);
            if (flags == null) {
                try {
                    flags = new ContentFlags(resolver, uri, onChange);
                } catch (SecurityException e) {
                    // Nothing is stored on failure, so a later call tries to build the instance
                    // again.
                    return null;
                }
                try {
                    instances.put(uri, flags);
                } catch (SecurityException e) {
                }
            }
            return flags;
        }
    }

    /**
     * Unregisters every observer before emptying the map, so dropped instances stop receiving
     * change notifications.
     */
    public static synchronized void clearInstances() {
        for (ContentFlags flags : sInstances.values()) {
            flags.resolver.unregisterContentObserver(flags.observer);
        }
        sInstances.clear();
    }

    public final Map getFlags() {
        Map flags = this.cachedFlags;
        if (flags == null) {
            synchronized (this.lock) {
                flags = this.cachedFlags;
                if (flags == null) {
                    // loadFlags returns null on failure; the cache then stays null and the next
                    // call queries again.
                    flags = this.loadFlags();
                    this.cachedFlags = flags;
                }
            }
        }

        if (flags != null) {
            return flags;
        }
        return Collections.emptyMap();
    }

    public final void invalidate() {
        synchronized (this.lock) {
            // Clearing under the same lock as getFlags means a load in progress finishes and
            // publishes first, and then is discarded here.
            this.cachedFlags = null;
            this.onChange.run();
        }

        synchronized (this) {
            Iterator iterator = this.listeners.iterator();
            if (iterator.hasNext()) {
                Preconditions.checkNotNull(iterator.next());
                throw null;
            }
        }
    }

    public final Map loadFlags() {
        // The provider query reads disk, so disk reads are allowed for this thread only until the
        // finally block restores the previous policy.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
            return (Map) CallableRunner.call(() -> {
                Cursor cursor = this.resolver.query(this.uri, PROJECTION, null, null, null);
                if (cursor == null) {
                    return Collections.emptyMap();
                }
                Map flagMap;
                try {
                    int count = cursor.getCount();
                    if (count == 0) {
                        return Collections.emptyMap();
                    }
                    // Small results use the compact ArrayMap; for example, 300 rows get a HashMap
                    // with capacity 300 and load factor 1.
                    if (count <= 256) {
                        flagMap = new ArrayMap(count);
                    } else {
                        flagMap = new HashMap<>(count, 1.0F);
                    }
                    while (cursor.moveToNext()) {
                        // With duplicate keys the later row overwrites the earlier one.
                        flagMap.put(cursor.getString(0), cursor.getString(1));
                    }
                } finally {
                    cursor.close();
                }
                return flagMap;
            });
        } catch (SecurityException | SQLiteException | IllegalStateException e) {
            Log.e("ConfigurationContentLdr", "PhenotypeFlag unable to load ContentProvider, using default values");
            return null;
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    @Override
    public final Object getFlag(String key) {
        // A missing key gives null; values are the provider's strings.
        return (String) this.getFlags().get(key);
    }
}
