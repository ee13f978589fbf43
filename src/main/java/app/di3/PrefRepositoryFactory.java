/*
 * Provides a ListCacheStore<String> by passing SharedPreferences to
 * HelperModule.createPrefRepository, and RemoteConfigApplierFactory takes a provider of this same
 * type. The module and the preferences provider are set once. get() resolves the preferences on
 * each call before delegating to the static provideListCacheStore.
 */
package app.di3;

import android.content.SharedPreferences;
import app.cache.ListCacheStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a ListCacheStore<String> straight from SharedPreferences through createPrefRepository.
 * CachedPrefRepositoryFactory takes a store of this same type together with a ListCache.
 */
public final class PrefRepositoryFactory implements Provider<ListCacheStore<String>> {
    private final HelperModule module;
    private final Provider<SharedPreferences> preferencesProvider;
    public PrefRepositoryFactory(HelperModule module, Provider<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }
    public static PrefRepositoryFactory create(HelperModule module, Provider<SharedPreferences> preferencesProvider) {
        return new PrefRepositoryFactory(module, preferencesProvider);
    }
    public static ListCacheStore<String> provideListCacheStore(HelperModule module, SharedPreferences preferences) {
        // Throws NullPointerException if createPrefRepository returns null.
        return Preconditions.checkNotNullFromProvides(module.createPrefRepository(preferences));
    }
    @Override
    public ListCacheStore<String> get() {
        return provideListCacheStore(module, preferencesProvider.get());
    }
}
