/*
 * Injects dependencies into the player activity and the mini player view, with one method for
 * each.
 */
package app.di6;

import com.app.ui.activity.PlayerActivity;

import net.solnoto.mobile.ui.player.MiniPlayerView;

public interface PlayerViewInjector {

    void injectPlayerActivity(PlayerActivity activity);
    void injectMiniPlayer(MiniPlayerView miniPlayerView);
}
