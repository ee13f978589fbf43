/*
 * Gives out the BackupControllerApi by taking a BackupController from its provider and passing it
 * to AppModule.provideRepository. The class implements the raw Provider type, so code that holds
 * it only as a Provider sees get() return Object.
 */
package di;

import backupcontroller.BackupController;
import backupcontroller.BackupControllerApi;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class BackupControllerApiFactory implements javax.inject.Provider {
    private final AppModule module;

    private final javax.inject.Provider<BackupController> controllerProvider;

    public BackupControllerApiFactory(AppModule module, javax.inject.Provider<BackupController> controllerProvider) {
        this.module = module;
        this.controllerProvider = controllerProvider;
    }

    public static BackupControllerApiFactory create(AppModule module, javax.inject.Provider<BackupController> controllerProvider) {
        return new BackupControllerApiFactory(module, controllerProvider);
    }

    public static BackupControllerApi provideBackupControllerApi(AppModule module, BackupController controller) {
        // Despite its name, the module's provideRepository is what yields the BackupControllerApi.
        // A null result is rejected here.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideRepository(controller));
    }

    @Override
    public BackupControllerApi get() {
        return provideBackupControllerApi(module, controllerProvider.get());
    }
}
