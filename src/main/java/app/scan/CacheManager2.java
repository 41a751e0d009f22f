package app.scan;

import android.util.LruCache;

/**
 * Process-wide memory cache (app icons by package name).
 */
public class CacheManager2 {
    private static CacheManager2 instance;
    /**
     * Holds at most 200 entries, each counted as one because sizeOf is not overridden. The least
     * recently used entry is evicted first. Values are untyped, so callers cast.
     */
    private final LruCache<String, Object> cache = new LruCache<String, Object>(200);

    public static synchronized CacheManager2 getInstance() {
        if (instance == null) {
            instance = new CacheManager2();
        }
        return instance;
    }

    public LruCache<String, Object> getCache() {
        return cache;
    }
}
