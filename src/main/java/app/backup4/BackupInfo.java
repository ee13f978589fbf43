/*
 * Serializable contract whose single method reports an integer backup type.
 */
package app.backup4;

import java.io.Serializable;

public interface BackupInfo extends Serializable {
    int getBackupType();
}
