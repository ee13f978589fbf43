package backupcontroller;

import io.reactivex.Completable;

/**
 * Saves the library (playlists, history, searches, downloads) to this device's cloud backup.
 */
public interface BackupControllerApi {

    Completable saveData();
}
