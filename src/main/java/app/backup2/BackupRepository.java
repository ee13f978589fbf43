/*
 * Writes a list of backup items back and streams the current ones out.
 */
package app.backup2;

import java.util.List;

import app.backup4.BackupInfo;
import io.reactivex.Maybe;
import io.reactivex.Observable;

public interface BackupRepository<T> {
  Maybe<BackupInfo> applyBackup(List<T> infoList);

  Observable<T> fetchBackup();
}
