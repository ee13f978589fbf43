package app.screens;

import android.app.Activity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

import app.backup4.BackupDevice;

public interface PlaylistView {

    /**
     * Returns a Single, so callers subscribe for the synced device list instead of blocking on
     * it.
     */
    Single<List<BackupDevice>> syncTracks(List<BackupDevice> devices);

    Completable requestDownload(String action);

    Activity getActivity();

    void showDialog(String title, String message, String status, boolean toggle);

    void showMessage(String title, String message);

    void showAlert(String message, String status, String negativeStatus);
}
