/*
 * Provides a PermissionStore by handing SharedPreferences to HelperModule.createPermissionStore.
 * The module and the preferences provider are set once. Each get() resolves the preferences and
 * goes through the static providePermissionStore. The resulting store is the type
 * PermissionReaderFactory turns into a PermissionReader.
 */
package app.di3;

import android.content.SharedPreferences;
import app.notification3.PermissionStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a PermissionStore from SharedPreferences through
 * HelperModule.createPermissionStore. FeatureFlagsFactory takes this type as input.
 */
public final class PermissionStoreFactory implements Provider<PermissionStore> {
    private final HelperModule module;
    private final Provider<SharedPreferences> preferencesProvider;
    public PermissionStoreFactory(HelperModule module, Provider<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }
    public static PermissionStoreFactory create(HelperModule module, Provider<SharedPreferences> preferencesProvider) {
        return new PermissionStoreFactory(module, preferencesProvider);
    }
    public static PermissionStore providePermissionStore(HelperModule module, SharedPreferences preferences) {
        // Throws NullPointerException when createPermissionStore returns null.
        return Preconditions.checkNotNullFromProvides(module.createPermissionStore(preferences));
    }
    @Override
    public PermissionStore get() {
        return providePermissionStore(module, preferencesProvider.get());
    }
}
