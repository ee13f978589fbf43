package app.screens;

import android.app.Activity;

import java.util.List;

import reactive.ReactiveSendTask;
import reactive.Single2;

import app.backup4.BackupDevice;

public interface PlaylistView {

    /**
     * Returns a Single2, so callers subscribe for the synced device list instead of blocking on
     * it.
     */
    Single2<List<BackupDevice>> syncTracks(List<BackupDevice> devices);

    ReactiveSendTask requestDownload(String action);

    Activity getActivity();

    void showDialog(String title, String message, String status, boolean toggle);

    void showMessage(String title, String message);

    void showAlert(String message, String status, String negativeStatus);
}
