/*
 * Gives out the ActivityConnector.ConnectionCallbacks by handing a DriveBackupProvider to
 * LoaderModule.provideBinder. The callbacks are built around whatever DriveBackupProvider the
 * provider returns.
 */
package di;

import app.backup2.ActivityConnector;
import app.backup2.DriveBackupProvider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ConnectionCallbacksFactory implements javax.inject.Provider<ActivityConnector.ConnectionCallbacks> {
  private final LoaderModule module;
  private final javax.inject.Provider<DriveBackupProvider> controllerProvider;

  public ConnectionCallbacksFactory(LoaderModule module, javax.inject.Provider<DriveBackupProvider> controllerProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
  }

  public static ConnectionCallbacksFactory create(LoaderModule module, javax.inject.Provider<DriveBackupProvider> controllerProvider) {
    return new ConnectionCallbacksFactory(module, controllerProvider);
  }

    public static ActivityConnector.ConnectionCallbacks provideConnectionCallbacks(LoaderModule module,
                                                                      DriveBackupProvider controller) {
        // Whatever provideBinder returns is checked for null, so a null from the module fails
        // here.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideBinder(controller));
    }

  @Override
  public ActivityConnector.ConnectionCallbacks get() {
    // The DriveBackupProvider is resolved anew on each call. Whether it is shared with the backup
    // graph depends on that provider.
    return provideConnectionCallbacks(module, controllerProvider.get());
  }
}
