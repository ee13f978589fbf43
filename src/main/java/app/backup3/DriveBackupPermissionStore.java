/*
 * Keeps the backup permission as one boolean in the given SharedPreferences, so it lasts across
 * app restarts; a read falls back to false until a value has been written.
 */
package app.backup3;

import android.content.SharedPreferences;

public class DriveBackupPermissionStore implements DriveBackupPermission.DriveBackupPermissionWriter {

    private static final String GOOGLE_DRIVE_BACKUP_PERMISSION = "GOOGLE_DRIVE_BACKUP_PERMISSION";
    private final SharedPreferences prefs;

    public DriveBackupPermissionStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public void setDriveBackupPermitted(boolean isDriveBackupPermitted) {
        // apply() writes to disk asynchronously, but a read through the same SharedPreferences
        // right after already sees the new value.
        prefs.edit().putBoolean(GOOGLE_DRIVE_BACKUP_PERMISSION, isDriveBackupPermitted).apply();
    }

    @Override
    public boolean isDriveBackupPermitted() {
        return prefs.getBoolean(GOOGLE_DRIVE_BACKUP_PERMISSION, false);
    }
}
