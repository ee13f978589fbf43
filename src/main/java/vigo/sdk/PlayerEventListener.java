package vigo.sdk;

import com.google.android.exoplayer2.Player;

/**
 * The player callbacks the SDK listens to: ExoPlayer's Player.Listener, under the SDK's name.
 */
public interface PlayerEventListener extends Player.Listener {
}
