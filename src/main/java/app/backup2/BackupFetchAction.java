/*
 * Adapts DriveBackupManager's fetch step to Observable.create, so each subscription reads the
 * database again and streams the backup items to its own emitter.
 */
package app.backup2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class BackupFetchAction implements ObservableOnSubscribe {
  public final DriveBackupManager manager;

  public BackupFetchAction(DriveBackupManager manager) {
    this.manager = manager;
  }

  @Override
  public final void subscribe(ObservableEmitter emitter) {
    DriveBackupManager.runFetchBackupItems(this.manager, emitter);
  }
}
