/*
 * Checks the four content providers the app exposes. It reads the token and the download paths,
 * inserts a playlist and queries it back, and bulk-inserts a download queue entry and reads its
 * key. It then confirms from the package manager that each authority requires one signature-level
 * permission for both reading and writing. The calls go through the app's own ContentResolver, so
 * the permission check at the end is what covers callers from other packages.
 */
package com.app.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.app.App;
import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.HostRunner;
import host.Screen;

/** M12: what other apps (signed as this one) read and write through the app's providers: token, download paths, playlists, download queue. */
@RunWith(HostRunner.class)
public class ContentProvidersTest {

    @Test
    public void otherAppsReadAndWriteThroughProviders() throws Exception {
        // Opening the main screen starts the token fetch that the token provider then serves.
        Screen.open(MainActivity.class, null);
        App app = App.getInstance();
        ContentResolver other = app.getContentResolver();

        // the token the app fetched at start
        assertTrue(Screen.idleUntil(() -> !one(other, Uri.parse("content://app.example.huawei.token/token")).isEmpty()));
        assertEquals(app.getTokenDataSource().getTokens().getAccessToken(), one(other, Uri.parse("content://app.example.huawei.token/token")));

        // the download paths
        assertEquals(app.getStoragePath(), one(other, Uri.parse("content://huawei.settings.musicapp.example/download_path/")));
        assertEquals(app.getMusicDirectory(), one(other, Uri.parse("content://huawei.settings.musicapp.example/sandbox_download_path/")));

        // a playlist written by another app, listed among the playlists
        Uri playlists = Uri.parse("content://solnoto.net.huawei.playlist/playlist");
        ContentValues list = new ContentValues();
        list.put("shared_id", "m12-shared");
        list.put("name", "M12 mix");
        list.put("type", 0);
        list.put("visible_for_user", 1);
        // The returned uri ends with the new row's id, compared below with the _id found by name.
        Uri created = other.insert(playlists, list);
        try (Cursor c = other.query(playlists, null, "name = ?", new String[]{"M12 mix"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(created.getLastPathSegment(), c.getString(c.getColumnIndexOrThrow("_id")));
        }

        // a track put into a named download queue
        ContentValues track = new ContentValues();
        // Every text column gets the same value; track_id and owner_id below form the row's key.
        for (String col : new String[]{"title", "artist", "for_search", "size", "bitrate", "duration"}) track.put(col, "m12");
        track.put("track_id", 1201);
        track.put("owner_id", 12);
        // bulkInsert returns the number of rows inserted, one here.
        assertEquals(1, other.bulkInsert(Uri.parse("content://musicapp.example.huawei.downloader/download_queue/name/m12"), new ContentValues[]{track}));
        // The queue's first column joins the two ids: track 1201 and owner 12 give "1201_12".
        assertEquals("1201_12", one(other, Uri.parse("content://musicapp.example.huawei.downloader/download_queue/name/m12")));

        // only apps signed as this one may use them
        PackageManager pm = app.getPackageManager();
        String guard = "solnoto.net.huawei.permission.SHARED_PROVIDERS";
        // Signature protection grants the permission only to apps signed with the same
        // certificate.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, pm.getPermissionInfo(guard, 0).getProtection());
        for (String authority : new String[]{"app.example.huawei.token", "huawei.settings.musicapp.example",
                "solnoto.net.huawei.playlist", "musicapp.example.huawei.downloader"}) {
            ProviderInfo provider = pm.resolveContentProvider(authority, 0);
            // Reads and writes must both name the guard.
            assertEquals(guard, provider.readPermission);
            assertEquals(guard, provider.writePermission);
        }
    }

    /**
     * First column of the first row, or "" when the cursor is null, empty or the value null;
     * try-with-resources closes the cursor.
     */
    private static String one(ContentResolver resolver, Uri uri) {
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            return c != null && c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        }
    }
}
