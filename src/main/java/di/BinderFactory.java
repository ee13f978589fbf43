package di;

import app.backup2.ActivityConnector;
import app.backup2.DriveBackupProvider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class BinderFactory implements xl.a_2 {
    public static ActivityConnector.ConnectionCallbacks provideBinder(LoaderModule module,
                                                                      DriveBackupProvider controller) {
        return rk.b_2.e(module.provideBinder(controller));
    }
}
