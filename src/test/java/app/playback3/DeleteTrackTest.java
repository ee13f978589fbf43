/*
 * Seeds a downloaded track as an empty file in the app's files directory plus a database row
 * pointing at it. The test then opens the main screen through its section intent, taps the delete
 * item in that track's row menu, and waits until the file, the row's title and the title on screen
 * are all gone.
 */
package app.playback3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.audio.io.TrackDatabase;
import app.trackmenu.TrackRows;
import com.app.Track;
import com.app.ui.activity.MainActivity;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** L9: "delete" in the menu of a downloaded track (my music, downloads) removes its file and its row. */
@RunWith(HostRunner.class)
public class DeleteTrackTest {

    @Test
    public void deletesDownloadedTrackFromItsMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "7201.mp3");
        // createNewFile gives false when the file already exists, so a leftover from an earlier
        // run fails here instead of letting the later checks pass untested.
        assertTrue(file.createNewFile());
        Track track = new Track(1, 7201, 0);
        track.setName("Harbour Lights");
        track.getArtist().setName("Tin Harbour");
        track.setFilePath(file.getPath());
        TrackDatabase.getInstance().saveTrack(track);

        // The section intent is built with argument 0; the seeded title must show in whatever that
        // section lists before its row can be found.
        MainActivity main = Screen.open(MainActivity.class, MainActivity.Companion.createModeSectionIntent(context, 0));
        Screen.idleUntil(() -> Screen.texts(main).contains("Harbour Lights"));
        TrackRows.menu(main, "Harbour Lights").findViewById(R.id.itemDownloadOrDelete).performClick();
        // Deletion happens in the background, so the test idles until both file and row are gone.
        // The wait's result is ignored, and the asserts after it do the failing.
        Screen.idleUntil(() -> !file.exists() && TrackRows.trackColumn(7201, "title") == null);

        assertFalse(file.exists());
        assertNull(TrackRows.trackColumn(7201, "title"));
        // The list on screen updates apart from the database, so the shown title gets its own
        // wait.
        Screen.idleUntil(() -> !Screen.texts(main).contains("Harbour Lights"));
        assertFalse(Screen.texts(main).contains("Harbour Lights"));
    }
}
