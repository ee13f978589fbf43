/*
 * Cache of Long lists by key that can be checked per key and emptied all at once.
 */
package app.cache;

import java.util.List;

public interface ListCache extends ListCacheStore<List<? extends Long>> {
    void clear();

    boolean hasCache(String key);
}
