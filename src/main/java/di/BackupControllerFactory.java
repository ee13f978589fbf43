/*
 * Puts a BackupController together from four dependencies, each from its own provider: the
 * Drive-facing backup provider, the local backup repository, the Drive backup permission writer
 * and the network connection repository. Each get() resolves all four and passes them to
 * AppModule.provideController. The factory stores the providers only and calls them on each get(),
 * so any sharing of instances comes from the providers.
 */
package di;

import app.audio.io.NetworkConnectionRepository;
import app.backup2.BackupProvider;
import app.backup2.BackupRepository;
import app.backup3.DriveBackupPermission;
import app.backup4.BackupDevice;
import app.backup4.BackupInfo;
import backupcontroller.BackupController;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class BackupControllerFactory implements javax.inject.Provider {
    private final AppModule module;

    // Resolves to the BackupProvider, which provideController takes as its parameter named
    // provider.
    private final javax.inject.Provider<BackupProvider<BackupInfo, BackupDevice>> sourceProvider;

    // Resolves to the BackupRepository, which provideController takes under the parameter name
    // source.
    private final javax.inject.Provider<BackupRepository<BackupInfo>> repositoryProvider;

    // Resolves to the writer of the Drive backup permission, passed on as storeManager.
    private final javax.inject.Provider<DriveBackupPermission.DriveBackupPermissionWriter> settingsProvider;

    // Resolves to the NetworkConnectionRepository, passed on as networkConnectionHandler.
    private final javax.inject.Provider<NetworkConnectionRepository> handlerProvider;

    // Only stores the providers. Nothing is resolved until get(), so building the factory costs
    // nothing and cannot fail on a dependency.
    public BackupControllerFactory(AppModule module,
                             javax.inject.Provider<BackupProvider<BackupInfo, BackupDevice>> sourceProvider,
                             javax.inject.Provider<BackupRepository<BackupInfo>> repositoryProvider,
                             javax.inject.Provider<DriveBackupPermission.DriveBackupPermissionWriter> settingsProvider, javax.inject.Provider<NetworkConnectionRepository> handlerProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.handlerProvider = handlerProvider;
    }

    public static BackupControllerFactory create(AppModule module, javax.inject.Provider<BackupProvider<BackupInfo, BackupDevice>> sourceProvider, javax.inject.Provider<BackupRepository<BackupInfo>> repositoryProvider, javax.inject.Provider<DriveBackupPermission.DriveBackupPermissionWriter> settingsProvider, javax.inject.Provider<NetworkConnectionRepository> handlerProvider) {
        return new BackupControllerFactory(module, sourceProvider, repositoryProvider, settingsProvider, handlerProvider);
    }

    // Takes already resolved dependencies, so a controller can be built without any provider
    // objects.
    public static BackupController provideController(AppModule module, BackupProvider<BackupInfo, BackupDevice> provider, BackupRepository<BackupInfo> source, DriveBackupPermission.DriveBackupPermissionWriter storeManager, NetworkConnectionRepository networkConnectionHandler) {
        // A null controller from the module ends in a NullPointerException here rather than later
        // in a caller.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideController(provider, source, storeManager, networkConnectionHandler));
    }

    @Override
    public BackupController get() {
        // Providers are resolved in the same order as provideController's parameters; changing one
        // signature means changing the other.
        return provideController(module, sourceProvider.get(), repositoryProvider.get(), settingsProvider.get(), handlerProvider.get());
    }
}
