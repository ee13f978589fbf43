package app.di3;

import app.notification3.FeatureFlags;
import app.notification3.ReadableRepository;
import rk.b_2;
import xl.a_2;

/**
 * Builds FeatureFlags from a ReadableRepository using HelperModule.provideReadableRepository.
 * TrackStoreFactory is one factory here that produces that input type.
 */
public final class CacheFactory2 implements a_2<FeatureFlags> {
    private final HelperModule module;
    private final a_2<ReadableRepository> trackStoreProvider;
    public CacheFactory2(HelperModule module, a_2<ReadableRepository> trackStoreProvider) {
        this.module = module;
        this.trackStoreProvider = trackStoreProvider;
    }
    public static CacheFactory2 create(HelperModule module, a_2<ReadableRepository> trackStoreProvider) {
        return new CacheFactory2(module, trackStoreProvider);
    }
    public static FeatureFlags provideFeatureFlags(HelperModule module, ReadableRepository trackStore) {
        return b_2.e(module.provideReadableRepository(trackStore));
    }
    @Override
    public FeatureFlags get() {
        return provideFeatureFlags(module, trackStoreProvider.get());
    }
}
