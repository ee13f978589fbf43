package app.backup2;

import wk.o_2;
import wk.p_2;

public final class BackupFetchAction implements p_2 {
  public final DriveBackupManager manager;

  public BackupFetchAction(DriveBackupManager manager) {
    this.manager = manager;
  }

  /**
   * Uses the static bridge, so checked exceptions pass through without wrapping.
   */
  @Override
  public final void a(o_2 emitter) {
    DriveBackupManager.runFetchBackupItems(this.manager, emitter);
  }
}
