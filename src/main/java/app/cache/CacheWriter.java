/*
 * Write side of a keyed store: puts a value of type T under a string key.
 */
package app.cache;

public interface CacheWriter<T> {
    void put(String key, T value);
}
