/*
 * Supplies a ListCacheStore<String> that HelperModule.createCachedPrefRepository builds from
 * another ListCacheStore<String> and a ListCache. Each get() call pulls a fresh value from each of
 * the two providers and passes both, with the module, to the static provide method. That method
 * checks the module's result, so a null return fails with an exception before any caller sees it.
 */
package app.di3;

import app.cache.ListCache;
import app.cache.ListCacheStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CachedPrefRepositoryFactory implements Provider<ListCacheStore<String>> {
    private final HelperModule module;
    private final Provider<ListCacheStore<String>> listCacheStoreProvider;
    private final Provider<ListCache> listCacheProvider;
    public CachedPrefRepositoryFactory(HelperModule module, Provider<ListCacheStore<String>> listCacheStoreProvider, Provider<ListCache> listCacheProvider) {
        this.module = module;
        this.listCacheStoreProvider = listCacheStoreProvider;
        this.listCacheProvider = listCacheProvider;
    }
    public static CachedPrefRepositoryFactory create(HelperModule module, Provider<ListCacheStore<String>> listCacheStoreProvider, Provider<ListCache> listCacheProvider) {
        return new CachedPrefRepositoryFactory(module, listCacheStoreProvider, listCacheProvider);
    }
    /**
     * Being static, this method works without a factory instance when the inputs are already at
     * hand. checkNotNullFromProvides throws NullPointerException if the module returns null.
     */
    public static ListCacheStore<String> provideListCacheStore(HelperModule module, ListCacheStore<String> listCacheStore, ListCache listCache) {
        return Preconditions.checkNotNullFromProvides(module.createCachedPrefRepository(listCacheStore, listCache));
    }
    @Override
    public ListCacheStore<String> get() {
        return provideListCacheStore(module, listCacheStoreProvider.get(), listCacheProvider.get());
    }
}
