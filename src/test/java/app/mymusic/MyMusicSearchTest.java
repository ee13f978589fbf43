package app.mymusic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.audio.io.TrackDatabase;
import com.app.Track;
import com.app.ui.activity.MainActivity;
import host.HostRunner;
import host.Screen;

/** B12: the downloads tab of my music lists the saved tracks, and typing in the search field filters them. */
@RunWith(HostRunner.class)
public class MyMusicSearchTest {

    /** A downloaded track: its file and its row (the app drops rows whose file is gone). */
    private static void save(long id, String title) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), id + ".mp3");
        assertTrue(file.createNewFile() || file.exists());
        Track track = new Track(1, id, 0);
        track.setName(title);
        track.getArtist().setName("Tin Harbour");
        track.setFilePath(file.getPath());
        TrackDatabase.getInstance().saveTrack(track);
    }

    @Test
    public void downloadsTabFiltersBySearchField() throws IOException {
        save(7101, "Velvet Quarry");
        save(7102, "Granite Morning");
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, MainActivity.Companion.createModeSectionIntent(context, 0));
        Screen.idleUntil(() -> Screen.texts(main).contains("Granite Morning"));
        assertTrue(Screen.texts(main).toString(), Screen.texts(main).contains("Velvet Quarry"));

        main.atvSearch.performClick();
        main.atvSearch.setText("velvet");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the tab searches 750 ms after the last key
        Screen.idleUntil(() -> !Screen.texts(main).contains("Granite Morning"));
        assertTrue(Screen.texts(main).toString(), Screen.texts(main).contains("Velvet Quarry"));
        assertFalse(Screen.texts(main).contains("Granite Morning"));
    }
}
