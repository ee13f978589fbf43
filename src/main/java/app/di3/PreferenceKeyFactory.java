package app.di3;

import app.cache.ListCache;
import app.cache.ListCacheStore;
import rk.b_2;
import xl.a_2;

/**
 * Builds a ListCacheStore<String> from another ListCacheStore<String> plus a ListCache, through
 * createCachedPrefRepository.
 */
public final class PreferenceKeyFactory implements a_2<ListCacheStore<String>> {
    private final HelperModule module;
    /**
     * This must come from a different binding than this factory. If it resolved back here, get()
     * would call itself until the stack overflows.
     */
    private final a_2<ListCacheStore<String>> settingsProvider;
    private final a_2<ListCache> keysProvider;
    public PreferenceKeyFactory(HelperModule module, a_2<ListCacheStore<String>> settingsProvider, a_2<ListCache> keysProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
        this.keysProvider = keysProvider;
    }
    public static PreferenceKeyFactory create(HelperModule module, a_2<ListCacheStore<String>> settingsProvider, a_2<ListCache> keysProvider) {
        return new PreferenceKeyFactory(module, settingsProvider, keysProvider);
    }
    public static ListCacheStore<String> provideListCacheStore(HelperModule module, ListCacheStore<String> settings, ListCache keys) {
        return b_2.e(module.createCachedPrefRepository(settings, keys));
    }
    @Override
    public ListCacheStore<String> get() {
        return provideListCacheStore(module, settingsProvider.get(), keysProvider.get());
    }
}
