/*
 * Separates reading the Drive backup permission from writing it, so code that only checks it never
 * gets a setter.
 */
package app.backup3;

public interface DriveBackupPermission {

    boolean isDriveBackupPermitted();

    interface DriveBackupPermissionWriter extends DriveBackupPermission{

        void setDriveBackupPermitted(boolean yes);
    }
}
