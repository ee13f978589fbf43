/*
 * Combines reading Long lists by key with writing values of type T.
 */
package app.cache;

public interface ListCacheStore<T> extends ListReader, CacheWriter<T> {
}
