/*
 * Wraps HelperModule.provideFeatureFlags as a Provider of FeatureFlags. A PermissionStore is
 * resolved per get() and passed through the static provideFeatureFlags, where the module call is
 * null-checked.
 */
package app.di3;

import app.notification3.FeatureFlags;
import app.notification3.PermissionStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds FeatureFlags from a PermissionStore using HelperModule.provideFeatureFlags.
 * PermissionStoreFactory is one factory here that produces that input type.
 */
public final class FeatureFlagsFactory implements Provider<FeatureFlags> {
    private final HelperModule module;
    /**
     * Queried on every get(); each FeatureFlags value is built from whatever PermissionStore the
     * provider returns at that moment.
     */
    private final Provider<PermissionStore> permissionStoreProvider;
    public FeatureFlagsFactory(HelperModule module, Provider<PermissionStore> permissionStoreProvider) {
        this.module = module;
        this.permissionStoreProvider = permissionStoreProvider;
    }
    public static FeatureFlagsFactory create(HelperModule module, Provider<PermissionStore> permissionStoreProvider) {
        return new FeatureFlagsFactory(module, permissionStoreProvider);
    }
    public static FeatureFlags provideFeatureFlags(HelperModule module, PermissionStore permissionStore) {
        // The module method shares its name with this static method. The call here targets the
        // HelperModule instance, so it is not recursive. A null result raises
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideFeatureFlags(permissionStore));
    }
    @Override
    public FeatureFlags get() {
        return provideFeatureFlags(module, permissionStoreProvider.get());
    }
}
