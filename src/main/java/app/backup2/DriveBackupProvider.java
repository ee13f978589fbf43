/*
 * Saves and restores BackupInfo lists through a CloudBackupStore, running each store call on the
 * io scheduler and delivering results on the Android main thread. Backups are saved under a base
 * id, each saved backup is listed as a BackupDevice, and a restore loads the entries saved under
 * each device's name in turn. Connection and activity-result callbacks go to an optional listener,
 * if one is set.
 */
package app.backup2;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import app.backup4.BackupDevice;
import app.backup4.BackupInfo;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DriveBackupProvider
    implements BackupProvider<BackupInfo, BackupDevice>, ActivityConnector.ConnectionCallbacks {

  private ActivityConnector.ConnectionCallbacks callbacks;

  /** The cloud service the backups go to. */
  private final CloudBackupStore store = new CloudBackupStore();

  @Override
  public void onConnected() {
    if (callbacks != null) callbacks.onConnected();
  }

  @Override
  public Completable connect(Activity activity) {
    // Connecting calls store.sections and discards the result, so the caller sees only success or
    // failure.
    return Completable.fromAction(store::sections).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public void onActivityResult(Intent intent) {
    if (callbacks != null) callbacks.onActivityResult(intent);
  }

  @Override
  public Completable backup(List<BackupInfo> infoList, String baseId) {
    return Completable.fromAction(() -> store.save(baseId, infoList)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<BackupInfo> restore(List<BackupDevice> deviceList) {
    // concatMapIterable keeps devices in list order, emitting every entry loaded for one device
    // before the next device is loaded.
    return Observable.fromIterable(deviceList).concatMapIterable(device -> store.load(device.getName())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<BackupDevice> listBackups() {
    return Observable.fromCallable(store::sections).concatMapIterable(sections -> sections).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }
}
