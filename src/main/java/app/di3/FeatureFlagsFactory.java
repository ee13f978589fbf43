package app.di3;

import app.notification3.FeatureFlags;
import app.notification3.PermissionStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds FeatureFlags from a PermissionStore using HelperModule.provideReadableRepository.
 * PermissionStoreFactory is one factory here that produces that input type.
 */
public final class FeatureFlagsFactory implements Provider<FeatureFlags> {
    private final HelperModule module;
    private final Provider<PermissionStore> trackStoreProvider;
    public FeatureFlagsFactory(HelperModule module, Provider<PermissionStore> trackStoreProvider) {
        this.module = module;
        this.trackStoreProvider = trackStoreProvider;
    }
    public static FeatureFlagsFactory create(HelperModule module, Provider<PermissionStore> trackStoreProvider) {
        return new FeatureFlagsFactory(module, trackStoreProvider);
    }
    public static FeatureFlags provideFeatureFlags(HelperModule module, PermissionStore trackStore) {
        return Preconditions.checkNotNullFromProvides(module.provideReadableRepository(trackStore));
    }
    @Override
    public FeatureFlags get() {
        return provideFeatureFlags(module, trackStoreProvider.get());
    }
}
