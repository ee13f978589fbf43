/*
 * Supplies a DriveBackupProvider from AppModule.provideDataSourceImpl, which takes no arguments,
 * so the factory holds nothing but the module.
 */
package di;

import app.backup2.DriveBackupProvider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DriveBackupProviderFactory implements javax.inject.Provider {
    private final AppModule module;

    public DriveBackupProviderFactory(AppModule module) {
        this.module = module;
    }

    public static DriveBackupProviderFactory create(AppModule module) {
        return new DriveBackupProviderFactory(module);
    }

    public static DriveBackupProvider provideDriveBackupProvider(AppModule module) {
        // Nothing is cached: each call runs the module method again, and a null result throws
        // instead of being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideDataSourceImpl());
    }

    @Override
    public DriveBackupProvider get() {
        return provideDriveBackupProvider(module);
    }
}
