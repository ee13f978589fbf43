/*
 * Declares playback controls: starting a track, seeking in milliseconds, stopping, setting repeat
 * mode and shuffle, and releasing.
 */
package app.playback;

import android.content.Context;

import com.app.Track;
import com.app.player.RepeatMode;

public interface PlayerController {
    void playTrack(Context context, Track track, int allTracksListCount, boolean playImidiatly);

    void seekTo(long positionMs);

    void stop();

    void setPlayer(RepeatMode mode);

    void setShuffle(boolean shuffle);

    void release();
}
