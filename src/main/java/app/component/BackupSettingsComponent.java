package app.component;

import com.app.backup.presentation.view.BackupSettingActivity;

/**
 * The backup settings screen's part of the graph: gives the screen the Drive connection callbacks
 * and the backup/restore presenter, both over the app's one backup controller.
 */
public interface BackupSettingsComponent {

    void inject(BackupSettingActivity activity);
}
