/*
 * Declares the controls and queries the players share, the PlayerState values they move through,
 * and the callbacks for state changes, progress and stopping.
 */
package ad.audio;

public interface AudioPlayer {

    enum PlayerState {
        PREPARE, READY, STOPPED, PLAYING, PAUSED, BUFFERING, ERROR
    }

    interface StateListener {
        void onStateChanged(PlayerState playerState);
    }

    interface ProgressListener {
        void onProgress(int position, int duration);
    }

    interface StopListener {
        void onStopped();
    }

    void setMuted(boolean muted);

    void dispose();

    public int getDuration();

    public int getPosition();

    PlayerState getState();

    void pause();

    void resume();

    void setVolume(float volume);

    void stop();

    void seekToStart();
}
