/*
 * Extends the mini player contract so it can show the repeat mode, the shuffle state and a message
 * given by an int id.
 */
package com.app.player;

import app.player.presentation.MiniPlayerContract;

public interface PlayerView extends MiniPlayerContract {

    void showRepeatMode(RepeatMode repeatMode);

    void showShuffle(boolean isShuffleEnabled);

    void showMessage(int res);

}
