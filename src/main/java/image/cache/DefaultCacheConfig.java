package image.cache;

import com.bumptech.glide.g_2;

public abstract class DefaultCacheConfig {
    public static final g_2 defaultConfig;

    static {
        // Built once when the class loads; value (the memory LruCache) is cleared right after
        // construction.
        defaultConfig = new g_2(25, false);
        defaultConfig.value = null;
    }
}
