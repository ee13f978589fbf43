/*
 * A backup source that must be connected through an Activity, then can save, list and restore
 * backups.
 */
package app.backup2;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface BackupProvider<T, S> extends ActivityConnector {
  Completable backup(List<T> infoList, String toStringOrWif);

  Observable<T> restore(List<S> listBackupsResponse);

  Observable<S> listBackups();
}
