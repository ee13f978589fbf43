/*
 * Contract for reading and setting the paused, seekable and ducked flags of playback.
 */
package com.app.player;

public interface PlaybackToggles {
    void setPaused(boolean paused);

    boolean isPaused();

    boolean isSeekable();

    void setSeekable(boolean seekable);

    void setDucked(boolean ducked);

    boolean isDucked();
}
