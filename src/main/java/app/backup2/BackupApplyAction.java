/*
 * Adapts DriveBackupManager's apply step to Maybe.create: each subscription runs the apply on the
 * stored list with that subscriber's emitter, and nothing runs before subscription.
 */
package app.backup2;

import java.util.List;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

public final class BackupApplyAction implements MaybeOnSubscribe {
  public final DriveBackupManager manager;
  public final List items;

  public BackupApplyAction(DriveBackupManager manager, List items) {
    this.manager = manager;
    this.items = items;
  }

  @Override
  public final void subscribe(MaybeEmitter emitter) {
    DriveBackupManager.runApplyBackupItems(this.manager, this.items, emitter);
  }
}
