package app.di3;

import app.notification3.FeatureFlags;
import app.notification3.ReadableRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds FeatureFlags from a ReadableRepository using HelperModule.provideReadableRepository.
 * TrackStoreFactory is one factory here that produces that input type.
 */
public final class CacheFactory2 implements Provider<FeatureFlags> {
    private final HelperModule module;
    private final Provider<ReadableRepository> trackStoreProvider;
    public CacheFactory2(HelperModule module, Provider<ReadableRepository> trackStoreProvider) {
        this.module = module;
        this.trackStoreProvider = trackStoreProvider;
    }
    public static CacheFactory2 create(HelperModule module, Provider<ReadableRepository> trackStoreProvider) {
        return new CacheFactory2(module, trackStoreProvider);
    }
    public static FeatureFlags provideFeatureFlags(HelperModule module, ReadableRepository trackStore) {
        return Preconditions.checkNotNullFromProvides(module.provideReadableRepository(trackStore));
    }
    @Override
    public FeatureFlags get() {
        return provideFeatureFlags(module, trackStoreProvider.get());
    }
}
