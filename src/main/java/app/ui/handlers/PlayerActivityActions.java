/*
 * Static helpers that inject dependencies into a PlayerActivity: one sets its lyrics presenter,
 * the other passes a MusicPlayer to setPlayerPresenter.
 */
package app.ui.handlers;

import app.lyrics.LyricsPresenter;
import com.app.player.MusicPlayer;
import com.app.ui.activity.PlayerActivity;

public final class PlayerActivityActions {
    public static void showItem(PlayerActivity playerActivity, LyricsPresenter lyricsPresenter) {
        playerActivity.setLyricsPresenter(lyricsPresenter);
    }

    public static void showMedia(PlayerActivity playerActivity, MusicPlayer musicPlayer) {
        playerActivity.setPlayerPresenter(musicPlayer);
    }
}
