/*
 * Turns a UrlModel into a LoadRequest fetched by HttpUrlFetcher, with a timeout option that
 * defaults to 2500. When a CacheHolder is present, equal models are deduplicated through its
 * bounded cache, using pooled CachedModelKey objects for lookups.
 */
package app.loader;

import cache.BoundedCache;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.util.ArrayDeque;

import model.CachedModelKey;
import model.DataLoader;
import model.LoadRequest;
import model.UrlModel;
import model.UrlModelCache;

import options.LoadOption;
import options.LoadOptions;

import store.CacheHolder;

public final class CachedUrlLoader implements DataLoader {
    /**
     * Default of 2500 is handed to HttpUrlFetcher unless the options supply another Integer.
     */
    public static final LoadOption timeout =
            LoadOption.of(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
    public final CacheHolder cache;

    public CachedUrlLoader(CacheHolder cacheHolder) {
        this.cache = cacheHolder;
    }

    @Override
    public final LoadRequest buildData(Object model, int width, int height, LoadOptions options) {
        UrlModel url = (UrlModel) model;
        CacheHolder cacheHolder = this.cache;
        if (cacheHolder != null) {
            // Reuse an equal model already in the cache, otherwise remember this one.
            CachedModelKey key = CachedModelKey.obtain(url);
            BoundedCache modelCache = (UrlModelCache) cacheHolder.cache;
            Object cached = modelCache.get(key);
            // The lookup key goes back to the shared pool, locked on the pool itself, right after
            // the get; the put below obtains a fresh key because this one may already be reused.
            ArrayDeque arrayDeque = CachedModelKey.pool;
            synchronized (arrayDeque) {
                arrayDeque.offer(key);
            }
            UrlModel cachedUrl = (UrlModel) cached;
            if (cachedUrl == null) {
                modelCache.put(CachedModelKey.obtain(url), url);
            } else {
                // Later requests reuse the first equal model stored, so equal URLs resolve to one
                // shared instance.
                url = cachedUrl;
            }
        }
        // The option value must be an Integer or the cast throws.
        return new LoadRequest(url, new HttpUrlFetcher(url, ((Integer) options.get(timeout)).intValue()));
    }

    @Override
    public final boolean handles(Object model) {
        UrlModel url = (UrlModel) model;
        return true;
    }
}
