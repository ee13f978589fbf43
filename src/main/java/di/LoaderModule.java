/*
 * Exposes the DriveBackupProvider as activity connection callbacks and builds the BackupPresenter
 * that serves as the ActionListener.
 */
package di;

import android.content.Context;

import app.analytics.AnalyticsLogger;
import app.backup.BackupPresenter;
import app.backup2.ActivityConnector;
import app.backup2.DriveBackupProvider;
import app.screens.ActionListener;
import backupcontroller.BackupController;

public class LoaderModule {
    ActivityConnector.ConnectionCallbacks provideBinder(DriveBackupProvider controller) {
        return controller;
    }

    ActionListener provideLoader(dagger.Lazy<BackupController> controller,
                                 Context androidContext,
                                 AnalyticsLogger analytics) {
        // The controller stays behind dagger.Lazy, so it is created only on the presenter's first
        // get, while resources are read from the context now.
        return new BackupPresenter(controller, androidContext.getResources(), analytics);
    }
}
