package app.backup2;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import app.backup4.BackupDevice;
import app.backup4.BackupInfo;
import wk.a_2;
import wk.n_2;

/**
 * connect and backup both build the same DriveConnectAction. restore and listBackups ignore their
 * arguments.
 */
public class DriveBackupProvider
    implements BackupProvider<BackupInfo, BackupDevice>, ActivityConnector.ConnectionCallbacks {

  /**
   * Null-checked before each forward below, because nothing in this class assigns it.
   */
  private ActivityConnector.ConnectionCallbacks callbacks;

  @Override
  public void onConnected() {
    if (callbacks != null) callbacks.onConnected();
  }

  @Override
  public a_2 connect(Activity activity) {
    return a_2.q(new DriveConnectAction("drive_api_connect"));
  }

  @Override
  public void onActivityResult(Intent intent) {
    if (callbacks != null) callbacks.onActivityResult(intent);
  }

  @Override
  public a_2 backup(List<BackupInfo> infoList, String baseId) {
    return a_2.q(new DriveConnectAction("drive_api_connect"));
  }

  @Override
  public n_2<BackupInfo> restore(List<BackupDevice> deviceList) {
    return n_2.M();
  }

  @Override
  public n_2<BackupDevice> listBackups() {
    return n_2.M();
  }
}
