/*
 * Keeps loaded adapters in per-key in-memory pools, each entry with its own expiry time. Every
 * list is ordered by expiresAt, latest first, so peek and poll return the entry that stays valid
 * longest. add, removeAdapter, size, peek and poll first purge expired entries, which destroys
 * them and reports onExpired. The optional CacheListener hears about each add, expiry, removal,
 * clear and poll.
 */
package app.scan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KeyedAdCache<Key> {
    /**
     * Lists whose entries have all gone remain in the map as empty lists; only removeKey deletes a
     * key.
     */
    private final Map<Key, List<CacheEntry>> entries = new HashMap<Key, List<CacheEntry>>();
    /**
     * Null means no notifications are sent.
     */
    private CacheListener<Key> listener;

    public static interface CacheListener<Key> {
        void onAdded(Key key, AdLoader2 entry, long expiresAt);
        void onExpired(Key key, AdLoader2 entry, long expiredAt);

        void onRemoved(Key key, AdLoader2 entry);
        void onCleared(Key key, AdLoader2 entry);

        void onPolled(Key key, AdLoader2 entry);
    }

    public static class CacheEntry {
        public final AdLoader2 adapter;
        public final CompositeLoadListener listener;
        public final long addedAt;
        public final long expiresAt;

        public CacheEntry(AdLoader2 adapter, CompositeLoadListener listener, long addedAt, long expiresAt) {
            this.adapter = adapter;
            this.listener = listener;
            this.addedAt = addedAt;
            this.expiresAt = expiresAt;
        }

        /**
         * An entry counts as expired from the exact moment now equals expiresAt.
         */
        public boolean isExpired(long now) {
            return now >= expiresAt;
        }
    }

    public void setListener(CacheListener<Key> l) {
        listener = l;
    }

    /**
     * expiresAt is now plus ttl, so a ttl of 0 or less yields an entry that the next purge
     * removes. The same adapter may be added more than once.
     */
    public void add(Key key, AdLoader2 adapter, CompositeLoadListener listener, long ttl) {
        long now = System.currentTimeMillis();
        purgeExpired();
        List<CacheEntry> poolList = entries.get(key);
        if (poolList == null) {
            poolList = new ArrayList<CacheEntry>();
            entries.put(key, poolList);
        }
        final CacheEntry entry = new CacheEntry(adapter, listener, now, now + ttl);
        // entries are kept ordered by expiry, latest first
        int i = 0;
        while (i < poolList.size() && entry.expiresAt < poolList.get(i).expiresAt) i++;
        // The scan stops at the first entry whose expiry is not later than the new one. For
        // example, inserting 400 into [500, 300] gives [500, 400, 300], and an equal expiry goes
        // before the existing ones.
        poolList.add(i, entry);

        if (this.listener != null) this.listener.onAdded(key, adapter, entry.expiresAt);
    }

    /**
     * Matches by identity (==) across every key. onRemoved fires once for each key that lost at
     * least one entry, and the adapter is destroyed only when destroy is true.
     */
    public void removeAdapter(AdLoader2 adapter, boolean destroy) {
        purgeExpired();
        for (Key key : entries.keySet()) {
            List<CacheEntry> entryList = entries.get(key);
            if (entryList != null && entryList.size() > 0) {
                boolean removed = removeMatching(entryList, adapter, destroy);
                if (listener != null && removed) listener.onRemoved(key, adapter);
            }
        }
    }

    /**
     * Counts only entries that have not expired, because the purge runs first.
     */
    public int size(Key key) {
        purgeExpired();
        List<CacheEntry> list = entries.get(key);
        return list != null ? list.size() : 0;
    }

    /**
     * Leaves the entry in place and sends no callback.
     */
    public CacheEntry peek(Key key) {
        purgeExpired();
        List<CacheEntry> list = entries.get(key);
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Removes the entry with the latest expiry and does not destroy it, so the caller is then
     * responsible for the adapter.
     */
    public CacheEntry poll(Key key) {
        purgeExpired();
        List<CacheEntry> list = entries.get(key);
        CacheEntry result = null;
        if (list != null && list.size() > 0) {
            result = list.get(0);
            list.remove(0);

            if (listener != null) listener.onPolled(key, result.adapter);
        }
        return result;
    }

    /**
     * Only the lists are modified, never the map's key set, so iterating keySet stays valid.
     */
    public void purgeExpired() {
        long now = System.currentTimeMillis();
        for (Key key : entries.keySet()) {
            List<CacheEntry> entryList = entries.get(key);
            if (entryList != null && entryList.size() > 0) evictExpiredEntries(key, entryList, now, listener);
        }
    }

    /**
     * May include keys whose lists are empty; no purge runs here.
     */
    public Set<Key> keys() {
        return entries.keySet();
    }

    /**
     * Runs no purge, so expired entries are destroyed along with live ones. All adapters are
     * destroyed before any onCleared callback, and the key is gone from the map before either
     * happens.
     */
    public void removeKey(Key key) {
        List<CacheEntry> list = entries.get(key);
        entries.remove(key);
        if (list != null && list.size() > 0) {
            for (CacheEntry entry : list) {
                entry.adapter.destroy2();
            }

            if (listener != null) {
                for (CacheEntry entry : list) {
                    listener.onCleared(key, entry.adapter);
                }
            }
            list.clear();
        }
    }

    private static boolean removeMatching(List<CacheEntry> entryList, AdLoader2 adapter, boolean destroy) {
        boolean result = false;
        int size = entryList.size();
        int i = 0;
        while (i < entryList.size()) {
            final CacheEntry entry = entryList.get(i);
            if (entry.adapter == adapter) {
                if (destroy) entry.adapter.destroy2();
                entryList.remove(i);
            } else {
                i++;
            }
        }
        // Reports true whenever the list shrank, judged by its size before and after.
        return size > entryList.size() ? true : result;
    }

    private static <Key> void evictExpiredEntries(Key key, List<CacheEntry> entryList, long now, CacheListener<Key> listener) {
        int i = 0;
        while (i < entryList.size()) {
            final CacheEntry entry = entryList.get(i);
            if (entry.isExpired(now)) {
                // Destroyed before removal and reported afterwards, so onExpired receives an
                // adapter that is already destroyed.
                entry.adapter.destroy2();
                // The index is not advanced after a removal, because the next entry shifts into
                // position i.
                entryList.remove(i);

                if (listener != null) listener.onExpired(key, entry.adapter, entry.expiresAt);
            } else {
                i++;
            }
        }
    }
}
