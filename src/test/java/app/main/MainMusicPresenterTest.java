package app.main;

import static org.junit.Assert.assertTrue;

import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.section.Home;
import host.HostRunner;
import host.Screen;

/** B3: the "New" tab lists the newest tracks (GET fresh). */
@RunWith(HostRunner.class)
public class MainMusicPresenterTest {

    @Test
    public void freshTabListsTheNewestTracks() {
        MainActivity main = Home.open();
        MainMusicPresenter fresh = Home.tab(main, "New", MainMusicPresenter.class);
        // 1005 is the stand-in's second newest track, not on the first page of the top
        Screen.idleUntil(() -> fresh.getView() != null && Home.texts(fresh.getView()).contains("Letters Home"));
        assertTrue(String.valueOf(Screen.texts(main)), Home.texts(fresh.requireView()).contains("Letters Home"));
    }
}
