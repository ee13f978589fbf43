package app.di3;

import android.content.SharedPreferences;
import app.cache.ListCacheStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a ListCacheStore<String> straight from SharedPreferences through createPrefRepository.
 * CachedPrefRepositoryFactory takes a store of this same type together with a ListCache.
 */
public final class PreferencesFactory2 implements Provider<ListCacheStore<String>> {
    private final HelperModule module;
    private final Provider<SharedPreferences> preferencesProvider;
    public PreferencesFactory2(HelperModule module, Provider<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }
    public static PreferencesFactory2 create(HelperModule module, Provider<SharedPreferences> preferencesProvider) {
        return new PreferencesFactory2(module, preferencesProvider);
    }
    public static ListCacheStore<String> provideListCacheStore(HelperModule module, SharedPreferences preferences) {
        return Preconditions.checkNotNullFromProvides(module.createPrefRepository(preferences));
    }
    @Override
    public ListCacheStore<String> get() {
        return provideListCacheStore(module, preferencesProvider.get());
    }
}
