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
public final class ControllerFactory implements xl.a_2 {
    private final AppModule module;

    private final xl.a_2<BackupProvider<BackupInfo, BackupDevice>> sourceProvider;

    private final xl.a_2<BackupRepository<BackupInfo>> repositoryProvider;

    private final xl.a_2<DriveBackupPermission.DriveBackupPermissionWriter> settingsProvider;

    private final xl.a_2<NetworkConnectionRepository> handlerProvider;

    public ControllerFactory(AppModule module,
                             xl.a_2<BackupProvider<BackupInfo, BackupDevice>> sourceProvider,
                             xl.a_2<BackupRepository<BackupInfo>> repositoryProvider,
                             xl.a_2<DriveBackupPermission.DriveBackupPermissionWriter> settingsProvider, xl.a_2<NetworkConnectionRepository> handlerProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.handlerProvider = handlerProvider;
    }

    public static ControllerFactory create(AppModule module, xl.a_2<BackupProvider<BackupInfo, BackupDevice>> sourceProvider, xl.a_2<BackupRepository<BackupInfo>> repositoryProvider, xl.a_2<DriveBackupPermission.DriveBackupPermissionWriter> settingsProvider, xl.a_2<NetworkConnectionRepository> handlerProvider) {
        return new ControllerFactory(module, sourceProvider, repositoryProvider, settingsProvider, handlerProvider);
    }

    // Takes already resolved dependencies, so a controller can be built without any provider
    // objects.
    public static BackupController provideController(AppModule module, BackupProvider<BackupInfo, BackupDevice> provider, BackupRepository<BackupInfo> source, DriveBackupPermission.DriveBackupPermissionWriter storeManager, NetworkConnectionRepository networkConnectionHandler) {
        return rk.b_2.e(module.provideController(provider, source, storeManager, networkConnectionHandler));
    }

    @Override
    public BackupController get() {
        // Providers are resolved in the same order as provideController's parameters; changing one
        // signature means changing the other.
        return provideController(module, sourceProvider.get(), repositoryProvider.get(), settingsProvider.get(), handlerProvider.get());
    }
}
