package di;

import android.content.Context;

import app.analytics.AnalyticsLogger;
import app.screens.ActionListener;
import backupcontroller.BackupController;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class LoaderFactory implements xl.a_2 {
    public static ActionListener provideLoader(LoaderModule module,
                                               pk.a_2<BackupController> controller,
                                               Context androidContext,
                                               AnalyticsLogger analytics) {
        return rk.b_2.e(module.provideLoader(controller, androidContext, analytics));
    }
}
