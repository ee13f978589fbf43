/*
 * RxJava consumer that receives PlayerState values and calls
 * AutoPlayVideoActivity.onAudioFocusChanged with the ExoPlayer, activity and view fixed at
 * construction, followed by the state. Any value that is not a PlayerState fails the cast with
 * ClassCastException.
 */
package app.ui.handlers;

import android.view.View;

import io.reactivex.functions.Consumer;
import com.app.player.PlayerState;
import com.app.ui.activity.AutoPlayVideoActivity;
import com.google.android.exoplayer2.ExoPlayer;

public final class PlayerSessionConsumer implements Consumer {
    public final ExoPlayer player;
    public final AutoPlayVideoActivity activity;
    public final View view;

    public PlayerSessionConsumer(ExoPlayer simpleExoPlayer, AutoPlayVideoActivity autoPlayVideoActivity, View view) {
        this.player = simpleExoPlayer;
        this.activity = autoPlayVideoActivity;
        this.view = view;
    }

    @Override
    public final void accept(Object state) {
        AutoPlayVideoActivity.onAudioFocusChanged(this.player, this.activity, this.view, (PlayerState) state);
    }
}
