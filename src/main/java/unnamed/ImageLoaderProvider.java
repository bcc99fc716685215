package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Cache;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Loads the server's images with the HTTP headers they need (the session token, a gallery token).
 * {@code with(ctx)...asBitmap().load(url)} gives a Glide request; {@code with(ctx)...build()} a
 * Picasso that sends the headers with every load.
 */
public final class ImageLoaderProvider {
    /** One Picasso per header set; all share one memory cache. */
    private static final Map<Map<String, String>, Picasso> LOADERS = new HashMap<>();
    private static Cache memoryCache;
    /** The application the loaders belong to (a new Application, as each Robolectric test has, starts anew). */
    private static Context application;

    private final Context context;
    private final RequestManager glide;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Options options;

    private ImageLoaderProvider(Context context, RequestManager glide) {
        this.context = context;
        this.glide = glide;
    }

    public static ImageLoaderProvider with(Context context) {
        return new ImageLoaderProvider(context, Glide.with(context));
    }

    public static ImageLoaderProvider with(Fragment fragment) {
        return new ImageLoaderProvider(fragment.requireContext(), Glide.with(fragment));
    }

    /** Sends the session token, as the server's API calls do. */
    public ImageLoaderProvider withCredentials(NetworkService credentials) {
        String token = credentials.getToken();
        if (token != null && !token.isEmpty()) {
            headers.put("Authorization", "Bearer " + token);
        }
        return this;
    }

    public ImageLoaderProvider header(String name, String value) {
        if (value != null) {
            headers.put(name, value);
        }
        return this;
    }

    /** Glide options for every request, and the headers they carry. */
    public ImageLoaderProvider applyOptions(Options options) {
        this.options = options;
        headers.putAll(options.headers);
        return this;
    }

    public BitmapRequest asBitmap() {
        RequestBuilder<Bitmap> builder = glide.asBitmap();
        return new BitmapRequest(options != null ? builder.apply(options) : builder, new HashMap<>(headers));
    }

    /** A Picasso whose downloads carry this loader's headers. */
    public Picasso build() {
        Map<String, String> key = new HashMap<>(headers);
        synchronized (LOADERS) {
            if (application != context.getApplicationContext()) {
                LOADERS.clear();
                memoryCache = null;
                application = context.getApplicationContext();
            }
            Picasso picasso = LOADERS.get(key);
            if (picasso == null) {
                // A loader for the same header names holds an old token: stop it.
                for (Iterator<Map.Entry<Map<String, String>, Picasso>> it = LOADERS.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Map<String, String>, Picasso> entry = it.next();
                    if (entry.getKey().keySet().equals(key.keySet())) {
                        entry.getValue().shutdown();
                        it.remove();
                    }
                }
                if (memoryCache == null) {
                    memoryCache = new LruCache(context.getApplicationContext());
                }
                OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : key.entrySet()) {
                        request.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(request.build());
                }).build();
                picasso = new Picasso.Builder(context.getApplicationContext())
                        .downloader(new OkHttp3Downloader(client))
                        .memoryCache(memoryCache)
                        .build();
                LOADERS.put(key, picasso);
            }
            return picasso;
        }
    }

    /** A Glide bitmap request whose URL loads carry the headers. */
    public static final class BitmapRequest {
        private final RequestBuilder<Bitmap> builder;
        private final Map<String, String> headers;

        BitmapRequest(RequestBuilder<Bitmap> builder, Map<String, String> headers) {
            this.builder = builder;
            this.headers = headers;
        }

        /** A url without a scheme is a path on the daycare server. */
        public RequestBuilder<Bitmap> load(String url) {
            if (url != null && !url.contains("://")) {
                url = DaycareApi.url(url);
            }
            if (url == null || headers.isEmpty()) {
                return builder.load(url);
            }
            LazyHeaders.Builder lazyHeaders = new LazyHeaders.Builder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                lazyHeaders.addHeader(header.getKey(), header.getValue());
            }
            return builder.load(new GlideUrl(url, lazyHeaders.build()));
        }
    }

    /** Glide request options plus the headers a screen's image loads need. */
    public static class Options extends RequestOptions {
        final Map<String, String> headers = new LinkedHashMap<>();

        public Options() {
        }

        public Options(NetworkService credentials) {
            String token = credentials.getToken();
            if (token != null && !token.isEmpty()) {
                headers.put("Authorization", "Bearer " + token);
            }
        }
    }

    /** Crops a picture to a circle; works in Glide and in Picasso requests. */
    public static class AvatarTransformation extends BitmapTransformation implements com.squareup.picasso.Transformation {
        private static final String ID = "unnamed.ImageLoaderProvider.AvatarTransformation";

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        }

        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap circle = TransformationUtils.circleCrop(new BitmapPoolAdapter(), source, size, size);
            if (circle != source) {
                source.recycle();
            }
            return circle;
        }

        @Override
        public String key() {
            return ID;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof AvatarTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }
    }
}
