package com.app.backup.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import android.database.Cursor;
import android.view.View;
import solnoto.net.huawei.R;

import app.sync.SyncConfig;
import app.trackmenu.TrackRows;
import com.app.ui.activity.MainActivity;
import com.app.data.source.PlaylistContract;
import host.HostRunner;
import host.Screen;
import stubs.server.ApiStandIn;

/** L10: turning the cloud backup on saves the library (playlists, history, searches) to the cloud service; a lost playlist is restored from it with its tracks. */
@RunWith(HostRunner.class)
public class BackupSettingActivityTest {

    @Test
    public void savesLibraryToCloudAndRestoresIt() {
        ApiStandIn server = ApiStandIn.shared();
        MainActivity main = TrackRows.openMain("Summer Rain");
        TrackRows.addToNewPlaylist(main, "Summer Rain", "Trip Mix");

        // The turnSyncPermissionOn extra starts the backup as soon as the screen opens, without
        // any button press.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackupSettingActivity.class)
                .putExtra("turnSyncPermissionOn", true);
        BackupSettingActivity screen = Screen.open(BackupSettingActivity.class, intent);
        // The server stores backups by section name, and this screen uses SyncConfig.baseName for
        // it.
        String section = SyncConfig.baseName;
        Screen.idleUntil(() -> server.backup(section) != null);

        assertNotNull(server.requests().toString(), server.backup(section));
        // ISO-8859-1 maps every byte to one character, so any blob decodes, and an ASCII name
        // inside it stays searchable.
        assertTrue(new String(server.backup(section), StandardCharsets.ISO_8859_1).contains("Trip Mix"));
        Screen.idleUntil(() -> Screen.texts(screen).toString().contains("Backup complete"));
        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).toString().contains("Backup complete"));
        // Finishing the first screen keeps it from running alongside the second one opened below.
        screen.finish();

        // the playlist is lost here; the backup screen (sync on) is opened again: off, on, this device's backup, continue
        RuntimeEnvironment.getApplication().getContentResolver().delete(PlaylistContract.Playlists.CONTENT_URI, "name = ?", new String[]{"Trip Mix"});
        // Opened without the extra, so sync is not switched on automatically and the button drives
        // each step.
        BackupSettingActivity again = Screen.open(BackupSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BackupSettingActivity.class));
        View button = again.findViewById(R.id.create_backup);
        // The button gets its listener only once the screen has loaded its state, so clicking
        // earlier would do nothing.
        Screen.idleUntil(button::hasOnClickListeners);
        button.performClick(); // sync off
        Screen.idleUntil(() -> Screen.texts(again).contains(again.getString(R.string.backup_sync_button)));
        button.performClick(); // sync on: the sections are listed
        Screen.idleUntil(() -> Screen.texts(again).contains(again.getString(R.string.backup_continue_button)));
        button.performClick(); // continue with this device's section, preselected
        // Waits until the restored playlist holds its track again, not only until the playlist row
        // exists.
        Screen.idleUntil(() -> TrackRows.playlist("Trip Mix").contains("Summer Rain"));
        assertTrue(playlists().toString(), playlists().contains("Trip Mix"));
        // The restored playlist must hold exactly the one track, with no duplicates.
        assertEquals(List.of("Summer Rain"), TrackRows.playlist("Trip Mix"));
    }

    /**
     * Lists every playlist name from the provider's "name" column; an empty table gives an empty
     * list.
     */
    private static List<String> playlists() {
        List<String> names = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(PlaylistContract.Playlists.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) names.add(c.getString(c.getColumnIndexOrThrow("name")));
        }
        return names;
    }
}
