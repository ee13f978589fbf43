package di;

import backupcontroller.BackupController;
import backupcontroller.BackupControllerApi;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class RepositoryFactory implements xl.a_2 {
    private final AppModule module;

    private final xl.a_2<BackupController> controllerProvider;

    public RepositoryFactory(AppModule module, xl.a_2<BackupController> controllerProvider) {
        this.module = module;
        this.controllerProvider = controllerProvider;
    }

    public static RepositoryFactory create(AppModule module, xl.a_2<BackupController> controllerProvider) {
        return new RepositoryFactory(module, controllerProvider);
    }

    public static BackupControllerApi provideRepository(AppModule module, BackupController controller) {
        return rk.b_2.e(module.provideRepository(controller));
    }

    @Override
    public BackupControllerApi get() {
        return provideRepository(module, controllerProvider.get());
    }
}
