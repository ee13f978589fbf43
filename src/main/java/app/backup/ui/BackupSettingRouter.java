/*
 * Static helpers that hand callbacks to a BackupSettingActivity: connection callbacks through
 * setIntentHandler and an ActionListener through setBackupController. Neither method does anything
 * else.
 */
package app.backup.ui;

import com.app.backup.presentation.view.BackupSettingActivity;

import app.backup2.ActivityConnector;
import app.screens.ActionListener;

public final class BackupSettingRouter {

    public static void openDeviceDialog(final BackupSettingActivity activity, final ActivityConnector.ConnectionCallbacks callbacks) {
        activity.setIntentHandler(callbacks);
    }

    public static void openRestoreDialog(final BackupSettingActivity activity, final ActionListener callbacks) {
        activity.setBackupController(callbacks);
    }
}
