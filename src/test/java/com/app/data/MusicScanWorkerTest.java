/*
 * Tests the start-up music scan. A 2048-byte file is written to the public music folder, and
 * MediaStandIn, registered under MediaStore.AUTHORITY, answers every query with one row that
 * points at it. Opening MainActivity triggers the scan. The test polls the app's TrackDatabase
 * through title() until the row for the file's path has the expected title, then checks the latest
 * toast.
 */
package com.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.trackmenu.TrackRows;
import com.app.ui.activity.MainActivity;
import host.HostRunner;
import host.Screen;

/** L7: at start the app scans the device's music (MediaStore) and stores the tracks it finds, with a toast. */
@RunWith(HostRunner.class)
public class MusicScanWorkerTest {

    /** Android's media store, holding one song of the device. */
    public static class MediaStandIn extends ContentProvider {
        /**
         * Set by the test before the provider is registered; query reports it as the DATA column,
         * so it must point at the written file.
         */
        static String path;

        @Override public boolean onCreate() { return true; }

        /**
         * The uri, projection, selection and order are ignored, and every query gets the same row:
         * _ID 71, IS_MUSIC 1, duration 215000 ms (3:35) and SIZE 2048, which matches the written
         * file.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.IS_MUSIC,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE});
            c.addRow(new Object[]{71L, 1, "Tin Harbour", "Lantern Song", 215000L, path, 2048});
            return c;
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void scanAtStartStoresDeviceSongs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Marks external storage as mounted so the public music directory can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // mkdirs returns false when the folder already exists, so isDirectory accepts that case.
        assertTrue(music.mkdirs() || music.isDirectory());
        File song = new File(music, "Lantern Song.mp3");
        // Writes 2048 zero bytes, the same size the provider reports.
        Files.write(song.toPath(), new byte[2048]);
        MediaStandIn.path = song.getPath();
        // Must run before MainActivity opens, so the scan's queries reach this provider.
        Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);

        Screen.open(MainActivity.class, null);
        Screen.idleUntil(() -> "Lantern Song".equals(title(song)));

        assertEquals("Lantern Song", title(song));
        // The toast must contain "1", the count of rows the provider gives; String.valueOf turns a
        // missing toast into "null", which fails the check.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains("1"));
    }

    private static String title(File song) {
        try (Cursor c = app.audio.io.TrackDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT title FROM tracks WHERE local_path = ?", new String[]{song.getPath()})) {
            // Returns null while no row exists, which keeps the test's wait polling.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
