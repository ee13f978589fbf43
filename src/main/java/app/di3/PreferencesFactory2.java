package app.di3;

import android.content.SharedPreferences;
import app.cache.ListCacheStore;
import rk.b_2;
import xl.a_2;

/**
 * Builds a ListCacheStore<String> straight from SharedPreferences through createPrefRepository.
 * PreferenceKeyFactory takes a store of this same type together with a ListCache.
 */
public final class PreferencesFactory2 implements a_2<ListCacheStore<String>> {
    private final HelperModule module;
    private final a_2<SharedPreferences> preferencesProvider;
    public PreferencesFactory2(HelperModule module, a_2<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }
    public static PreferencesFactory2 create(HelperModule module, a_2<SharedPreferences> preferencesProvider) {
        return new PreferencesFactory2(module, preferencesProvider);
    }
    public static ListCacheStore<String> provideListCacheStore(HelperModule module, SharedPreferences preferences) {
        return b_2.e(module.createPrefRepository(preferences));
    }
    @Override
    public ListCacheStore<String> get() {
        return provideListCacheStore(module, preferencesProvider.get());
    }
}
