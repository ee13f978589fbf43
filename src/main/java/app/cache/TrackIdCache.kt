/*
 * Holds track ID lists in memory per key; getCached throws on a missing key, so callers check
 * hasCache first.
 */
package app.cache

import androidx.collection.ArrayMap

class TrackIdCache : ListCache {
    private val cache: ArrayMap<String, List<Long>> = ArrayMap()

    override fun hasCache(key: String): Boolean {
        return cache.containsKey(key)
    }

    override fun getCached(key: String): List<Long> {
        return cache[key]!!
    }

    override fun clear() {
        cache.clear()
    }

    override fun put(key: String, value: List<Long>) {
        cache.put(key, value)
    }
}
