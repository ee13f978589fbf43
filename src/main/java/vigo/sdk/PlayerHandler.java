package vigo.sdk;

import android.os.Handler;

import com.google.android.exoplayer2.Player;

/**
 * A handler on the thread the player must be used from, so the SDK's polling reads it safely.
 */
public final class PlayerHandler {

    private PlayerHandler() {
    }

    public static Handler forPlayer(Player player) {
        return new Handler(player.getApplicationLooper());
    }
}
