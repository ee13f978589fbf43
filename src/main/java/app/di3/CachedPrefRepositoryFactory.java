package app.di3;

import app.cache.ListCache;
import app.cache.ListCacheStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a ListCacheStore<String> from another ListCacheStore<String> plus a ListCache, through
 * createCachedPrefRepository.
 */
public final class CachedPrefRepositoryFactory implements Provider<ListCacheStore<String>> {
    private final HelperModule module;
    /**
     * This must come from a different binding than this factory. If it resolved back here, get()
     * would call itself until the stack overflows.
     */
    private final Provider<ListCacheStore<String>> settingsProvider;
    private final Provider<ListCache> keysProvider;
    public CachedPrefRepositoryFactory(HelperModule module, Provider<ListCacheStore<String>> settingsProvider, Provider<ListCache> keysProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
        this.keysProvider = keysProvider;
    }
    public static CachedPrefRepositoryFactory create(HelperModule module, Provider<ListCacheStore<String>> settingsProvider, Provider<ListCache> keysProvider) {
        return new CachedPrefRepositoryFactory(module, settingsProvider, keysProvider);
    }
    public static ListCacheStore<String> provideListCacheStore(HelperModule module, ListCacheStore<String> settings, ListCache keys) {
        return Preconditions.checkNotNullFromProvides(module.createCachedPrefRepository(settings, keys));
    }
    @Override
    public ListCacheStore<String> get() {
        return provideListCacheStore(module, settingsProvider.get(), keysProvider.get());
    }
}
