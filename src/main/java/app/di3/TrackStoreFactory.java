package app.di3;

import android.content.SharedPreferences;
import app.notification3.ReadableRepository;
import rk.b_2;
import xl.a_2;

/**
 * Builds a ReadableRepository from SharedPreferences through
 * HelperModule.createReadableRepository. CacheFactory2 takes this type as input.
 */
public final class TrackStoreFactory implements a_2<ReadableRepository> {
    private final HelperModule module;
    private final a_2<SharedPreferences> preferencesProvider;
    public TrackStoreFactory(HelperModule module, a_2<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }
    public static TrackStoreFactory create(HelperModule module, a_2<SharedPreferences> preferencesProvider) {
        return new TrackStoreFactory(module, preferencesProvider);
    }
    public static ReadableRepository provideReadableRepository(HelperModule module, SharedPreferences preferences) {
        return b_2.e(module.createReadableRepository(preferences));
    }
    @Override
    public ReadableRepository get() {
        return provideReadableRepository(module, preferencesProvider.get());
    }
}
