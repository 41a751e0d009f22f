package app.scan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that holds strong references to a limited number of values. Each time a value is accessed, it is moved to the head
 * of a queue. When a value is added to a full cache, the value at the end of that queue is evicted and may become eligible for
 * garbage collection.
 *
 * <p>
 * If your cached values hold resources that need to be explicitly released, override {@link #onEntryEvicted(Object, Object)}.
 * </p>
 *
 * <p>
 * This class is not synchronized.
 * </p>
 *
 * @param <T> The type of the unique identifier for each entry in the cache.
 * @param <Y> The type of the cached values.
 */
public class LruCache<T, Y>
{
    private final LinkedHashMap<T, Y> map;
    private final int initialMaxSize;

    private int maxSize;

    private int size = 0;

    /**
     * Constructor for LruCache.
     *
     * @param size The maximum size of the cache, the units must match the units used in {@link #sizeOf(Object)}.
     */
    public LruCache(int size)
    {
        // Access order (true) makes get() and put() move an entry to the end of iteration order.
        // The first entry in iteration is therefore the least recently used one.
        map = new LinkedHashMap<T, Y>(100, 0.75f, true);
        this.initialMaxSize = size;
        this.maxSize = size;
    }

    /**
     * Returns the size of the entry for the given key and value in "integer units". By default the size of each entry is
     * one unit, but if this method returns a different value for each entry whose units are bytes then {@link #size()} will
     * return the total size of the map in bytes up tot a maximum size in bytes defined by the value passed in to the
     * constructor.
     *
     * @param item The resource whose size to return
     * @return The size of the resource in "integer units", by default the number 1.
     */
    protected int sizeOf(Y item)
    {
        return 1;
    }

    /**
     * Called when an item is removed from the cache or replaced by a new resource. The default implementation does nothing.
     * 
     * @param key The key of item that was evicted
     * @param value The previous value of the resource
     */
    protected void onEntryEvicted(T key, Y value)
    {
        // Do nothing.
    }

    
    /**
     * Returns the sum of the sizes of all items in the cache.
     *
     * @return The current size.
     */
    public int size()
    {
        return this.size;
    }

    public Y get(T key)
    {
        return map.get(key);
    }

    /**
     * Returns the value previously stored under key, or null.
     */
    public Y put(T key, Y item)
    {
        final Y result;
        final int itemSize = sizeOf(item);
        // An item whose size is at least maxSize is never stored. It goes straight to
        // onEntryEvicted, null is returned, and any value already under key stays.
        if (itemSize >= maxSize)
        {
            result = null;
            onEntryEvicted(key, item);
        }
        else
        {
            result = map.put(key, item);

            // sizeOf() must return the same number for an item for as long as it is cached, or
            // size drifts from the real total.
            if (item != null)
            {
                size += sizeOf(item);
            }            
            
            if (result != null)
            {
                size -= sizeOf(result);
                if (result != item)
                {
                    onEntryEvicted(key, result);
                }
            }
            
            // Example: maxSize 3 with unit sizes. A fourth distinct key evicts the least recently
            // used entry.
            trimToMaxSize();
        }
        
        return result;
    }

    public Y remove(T key)
    {
        Y value = map.remove(key);
        if (value != null)
        {
            size -= sizeOf(value);
        }
        return value;
    }
    
    public void evictAll()
    {
        // Removes every entry, and onEntryEvicted runs for each one.
        trimToSize(0);
    }
    
    protected void trimToSize(int size)
    {
        while (this.size > size)
        {
            // Takes the least recently used entry. The loop relies on size being positive only
            // while the map has entries.
            Map.Entry<T, Y> last = map.entrySet().iterator().next();
            final Y toRemove = last.getValue();
            this.size -= sizeOf(toRemove);
            final T key = last.getKey();
            map.remove(key);
            onEntryEvicted(key, toRemove);
        }
    }
    
    private void trimToMaxSize()
    {
        trimToSize(maxSize);
    }
}
