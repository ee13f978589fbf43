/*
 * RxJava Action that clears the given TrackBackupMapper; fetchBackup runs it after its stream
 * terminates.
 */
package app.backup2;

import app.backup4.TrackBackupMapper;

public final class BackupTrigger implements io.reactivex.functions.Action {
  public final TrackBackupMapper syncTask;

  public BackupTrigger(TrackBackupMapper syncTask) {
    this.syncTask = syncTask;
  }

  @Override
  public final void run() {
    syncTask.clear();
  }
}
