package app.backup2;

import java.util.List;

import app.backup4.BackupInfo;
import wk.i_2;
import wk.n_2;

/**
 * applyBackup returns BackupInfo items whatever T is; fetchBackup returns T.
 */
public interface BackupRepository<T> {
  i_2<BackupInfo> applyBackup(List<T> infoList);

  n_2<T> fetchBackup();
}
