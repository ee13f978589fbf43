package app.backup2;

import java.util.List;

import wk.a_2;
import wk.n_2;

/**
 * In DriveBackupProvider, T is BackupInfo and S is BackupDevice.
 */
public interface BackupProvider<T, S> extends ActivityConnector {
  a_2 backup(List<T> infoList, String toStringOrWif);

  n_2<T> restore(List<S> listBackupsResponse);

  n_2<S> listBackups();
}
