/*
 * Hands the DriveBackupProvider to AppModule.provideSource and gives out its result typed as
 * BackupProvider<BackupInfo, BackupDevice>, the form BackupControllerFactory's source provider
 * takes.
 */
package di;

import app.backup2.BackupProvider;
import app.backup2.DriveBackupProvider;
import app.backup4.BackupDevice;
import app.backup4.BackupInfo;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class BackupProviderFactory implements javax.inject.Provider {
    private final AppModule module;

    private final javax.inject.Provider<DriveBackupProvider> dataSourceProvider;

    public BackupProviderFactory(AppModule module, javax.inject.Provider<DriveBackupProvider> dataSourceProvider) {
        this.module = module;
        this.dataSourceProvider = dataSourceProvider;
    }

    public static BackupProviderFactory create(AppModule module, javax.inject.Provider<DriveBackupProvider> dataSourceProvider) {
        return new BackupProviderFactory(module, dataSourceProvider);
    }

    // The result is checked for null before it is returned, so the controller never receives a
    // null backup provider.
    public static BackupProvider<BackupInfo, BackupDevice> provideBackupProvider(AppModule module, DriveBackupProvider source) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSource(source));
    }

    @Override
    public BackupProvider<BackupInfo, BackupDevice> get() {
        // Whether instances are shared depends on dataSourceProvider, since AppModule creates
        // nothing here.
        return provideBackupProvider(module, dataSourceProvider.get());
    }
}
