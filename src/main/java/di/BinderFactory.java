package di;

import app.backup2.ActivityConnector;
import app.backup2.DriveBackupProvider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class BinderFactory implements javax.inject.Provider<ActivityConnector.ConnectionCallbacks> {
  private final LoaderModule module;
  private final javax.inject.Provider<DriveBackupProvider> controllerProvider;

  public BinderFactory(LoaderModule module, javax.inject.Provider<DriveBackupProvider> controllerProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
  }

  public static BinderFactory create(LoaderModule module, javax.inject.Provider<DriveBackupProvider> controllerProvider) {
    return new BinderFactory(module, controllerProvider);
  }

    public static ActivityConnector.ConnectionCallbacks provideBinder(LoaderModule module,
                                                                      DriveBackupProvider controller) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideBinder(controller));
    }

  @Override
  public ActivityConnector.ConnectionCallbacks get() {
    return provideBinder(module, controllerProvider.get());
  }
}
