package app.scan;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * App icons of the app lock, by package name.
 */
public class IconCache {

    private static IconCache instance;
    /**
     * Holds at most 100 icons, counted per entry rather than by size, since sizeOf is not
     * overridden.
     */
    private final LruCache<String, Drawable> cache = new LruCache<>(100);

    public static synchronized IconCache getInstance() {
        if (instance == null) {
            instance = new IconCache();
        }
        return instance;
    }

    public LruCache<String, Drawable> getCache() {
        return cache;
    }
}
