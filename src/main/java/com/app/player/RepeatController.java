package com.app.player;

/**
 * Contract to read and set the repeat mode and the shuffle flag.
 */
public interface RepeatController {
    void setShuffleEnabled(boolean enabled);

    void setRepeatMode(RepeatMode repeatType);

    RepeatMode getRepeatMode();

    boolean isShuffleEnabled();
}
