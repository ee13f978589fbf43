/*
 * Read-through cache of Long lists placed in front of another store keyed by string. A read checks
 * the cache while holding a lock on it, and on a miss it loads from the source and caches that
 * result. A write empties the whole cache and then passes the string value to the source, so the
 * next read of any key reloads from the source.
 */
package app.cache;

import java.util.List;

public class CachedListStore implements ListCacheStore<String> {
    private final ListCache cache;
    private final ListCacheStore<String> source;

    public CachedListStore(ListCacheStore<String> store, ListCache listCache) {
        this.cache = listCache;
        this.source = store;
    }

    @Override // app.cache.ListReader
    public List<Long> getCached(String key) {
        List<Long> cached;
        // The cache lock makes the check, the load and the put one step. A slow source read blocks
        // other readers until it finishes.
        synchronized (this.cache) {
            if (this.cache.hasCache(key)) {
                cached = this.cache.getCached(key);
            } else {
                // The result is cached exactly as the source returned it, so a repeat read of this
                // key skips the source until the next put.
                cached = this.source.getCached(key);
                this.cache.put(key, cached);
            }
        }
        return cached;
    }

    @Override // app.cache.CacheWriter
    public void put(String key, String value) {
        // Every write drops all cached entries, not just the one for key.
        synchronized (this.cache) {
            this.cache.clear();
        }
        this.source.put(key, value);
    }
}
