package di;

import android.content.Context;

import app.analytics.AnalyticsLogger;
import app.screens.ActionListener;
import backupcontroller.BackupController;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class LoaderFactory implements javax.inject.Provider {
    public static ActionListener provideLoader(LoaderModule module,
                                               dagger.Lazy<BackupController> controller,
                                               Context androidContext,
                                               AnalyticsLogger analytics) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideLoader(controller, androidContext, analytics));
    }
}
