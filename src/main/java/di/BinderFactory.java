package di;

import app.backup2.ActivityConnector;
import app.backup2.DriveBackupProvider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class BinderFactory implements javax.inject.Provider {
    public static ActivityConnector.ConnectionCallbacks provideBinder(LoaderModule module,
                                                                      DriveBackupProvider controller) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideBinder(controller));
    }
}
