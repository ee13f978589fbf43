package app.backup2;

import java.util.List;

import wk.j_2;
import wk.l_2;

public final class BackupApplyAction implements l_2 {
  public final DriveBackupManager manager;
  public final List items;

  public BackupApplyAction(DriveBackupManager manager, List items) {
    this.manager = manager;
    this.items = items;
  }

  /**
   * Uses DriveBackupManager's static bridge, which rethrows checked exceptions without wrapping
   * them.
   */
  @Override
  public final void a(j_2 emitter) {
    DriveBackupManager.runApplyBackupItems(this.manager, this.items, emitter);
  }
}
