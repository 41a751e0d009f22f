package app.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files into image views: ImageLoader.with(context).load(path).into(view).
 */
public class ImageLoader {

    private final Context context;
    private String path;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String path) {
        this.path = path;
        return this;
    }

    /**
     * Decodes on the calling thread at full size; a null path leaves the view as it is, and an
     * undecodable file clears it because decodeFile returns null.
     */
    public void into(ImageView view) {
        if (path != null) {
            view.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    // ---- ad images: ImageLoader.getInstance().display/load(url, ImageViewTarget) ----

    private static ImageLoader instance;
    private ExecutorService executor;
    private LruCache<String, Bitmap> memoryCache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            // The shared instance gets a null context; display never reads it.
            instance = new ImageLoader(null);
        }
        return instance;
    }

    public boolean isInited() {
        return executor != null;
    }

    /**
     * Starts the loader thread; with cacheInMemory, decoded images are kept in a small LRU cache.
     */
    public synchronized void init(Context context, boolean cacheInMemory) {
        // Only the first call builds the executor and cache; later calls change nothing, even with
        // another cacheInMemory.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
            // Keeps up to 32 bitmaps, counted per entry.
            memoryCache = cacheInMemory ? new LruCache<String, Bitmap>(32) : null;
        }
    }

    /**
     * Downloads url in the background and sets the image on the target's view on the main thread.
     */
    public void display(final String url, final ImageViewTarget target) {
        if (url == null || target == null) {
            return;
        }
        Bitmap cached = memoryCache != null ? memoryCache.get(url) : null;
        if (cached != null) {
            target.setBitmap(cached);
            return;
        }
        // Without an earlier init, images still load but are never cached.
        if (executor == null) {
            init(null, false);
        }
        // Single worker thread, so downloads run one at a time in call order.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = HttpUtils.fetchBytes(url, null);
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null && memoryCache != null) {
                        memoryCache.put(url, bitmap);
                    }
                    // Views may only be touched on the main thread; a null bitmap reaches
                    // setBitmap, which then leaves the view alone.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            target.setBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // image not loaded: the view keeps its placeholder
                }
            }
        });
    }

    public void load(String url, ImageViewTarget target) {
        display(url, target);
    }
}
