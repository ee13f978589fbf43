/*
 * Simulates playback of a given duration without audio, using a java.util.Timer to advance a
 * position counter. The constructor prepares on a separate thread, moving through PREPARE to READY
 * and starting at once when autoPlay is set. While PLAYING, a fixed-rate task adds period to
 * position each tick, reports progress, and completes playback once position reaches duration.
 * pause and stop cancel only that task and keep both position and the Timer, while dispose also
 * cancels the Timer itself.
 */
package ad.audio;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class TimerPlayer implements AudioPlayer {

    private static final String TAG = "Adman." + TimerPlayer.class.getSimpleName();
    private long duration;
    private long position;
    private long period = 500;
    private boolean autoPlay;
    Timer timer;
    PlayerState state;
    TimerTask timerTask;
    private StateListener stateListener;
    private ProgressListener progressListener;
    private StopListener stopListener;

    public TimerPlayer(long duration, boolean autoPlay, StateListener stateListener,
                       ProgressListener progressListener, StopListener stopListener) {
        this.autoPlay = autoPlay;
        state = null;
        this.duration = duration;
        this.position = 0;
        this.stateListener = stateListener;
        this.progressListener = progressListener;
        this.stopListener = stopListener;
        new Thread(new Runnable() {
            public void run() {
                prepare();
            }
        }).start();
    }

    /**
     * With the fixed 500 ms period, any duration of 500 or less fails this check.
     */
    private boolean isConfigValid() {
        return duration > 0 && period > 0 && period < duration;
    }

    private void prepare() {
        changeState(PlayerState.PREPARE);
        timer = new Timer();
        changeState(PlayerState.READY);
        if (autoPlay) {
            play();
        }
    }

    /**
     * A failed check only logs and reports ERROR, and no task is scheduled.
     */
    private void startTimer() {
        if (!isConfigValid()) {
            Log.w(TAG, "duration: " + duration + "; period: " + period);
            changeState(PlayerState.ERROR);
        } else {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Completion is checked before advancing, so position can overshoot by up to
                    // one period: with duration 1200 the ticks report 500, 1000 and 1500, and the
                    // fourth tick completes.
                    if (position >= duration) {
                        completePlayback();
                    } else {
                        position += period;
                        onProgress(getPosition(), getDuration());
                    }
                }
            };
            // The first tick runs at once on the Timer's thread, where progress and stop callbacks
            // then arrive; after a pause, a new task continues from the kept position.
            timer.scheduleAtFixedRate(timerTask, 0, period);
        }
    }

    /**
     * Cancels only the task, leaving the Timer usable for the next startTimer.
     */
    private void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void dispose() {
        stateListener = null;
        progressListener = null;
        stopListener = null;
        // Runs after the listeners are cleared, so stopping notifies no one; cancelling the Timer
        // then ends its thread.
        stop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    protected void changeState(PlayerState newState) {
        PlayerState oldState = state;
        if (oldState != newState) {
            onStateChanged(oldState, newState);
            state = newState;
            if (stateListener != null) {
                stateListener.onStateChanged(newState);
            }
        }
    }

    @Override
    public int getDuration() {
        // The cast truncates a duration beyond the int range.
        return (int) duration;
    }

    @Override
    public int getPosition() {
        return (int) position;
    }

    @Override
    public PlayerState getState() {
        return state;
    }

    /**
     * Called from the timer task once position reaches duration.
     */
    public void completePlayback() {
        cancelTimer();
        markStopped();
    }

    protected void onProgress(int position, int duration) {
        if (progressListener != null) {
            progressListener.onProgress(position, duration);
        }
    }

    protected void onStateChanged(PlayerState oldState, PlayerState newState) {
    }

    public void markStopped() {
        changeState(PlayerState.STOPPED);
        if (stopListener != null) {
            stopListener.onStopped();
        }
    }

    public void play() {
        if (state == PlayerState.PAUSED || state == PlayerState.READY) {
            startTimer();
            changeState(PlayerState.PLAYING);
        }
    }

    @Override
    public void pause() {
        if (state == PlayerState.PLAYING) {
            cancelTimer();
            changeState(PlayerState.PAUSED);
        }
    }

    @Override
    public void resume() {
        play();
    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public void stop() {
        if (state == PlayerState.PLAYING || state == PlayerState.PAUSED) {
            cancelTimer();
            changeState(PlayerState.STOPPED);
        }
    }

    @Override
    public void seekToStart() {
        if (state == PlayerState.PLAYING || state == PlayerState.PAUSED) {
            // Only the counter is reset; a running task keeps counting from 0 on its next tick.
            position = 0;
        }
    }
}
