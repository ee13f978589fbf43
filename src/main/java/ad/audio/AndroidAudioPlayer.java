/*
 * Plays audio from a URL through an Android MediaPlayer and mirrors its life cycle in a
 * PlayerState that is pushed to optional listeners. The constructor configures the player and
 * starts preparation on a separate thread. Preparation then ends in ERROR, either after a timeout
 * or on an exception, or in READY through onPrepared, and READY with autoPlay starts playback at
 * once. Every transition goes through changeState, whose hook starts a once-a-second progress loop
 * when the state becomes PLAYING. play, pause, stop and seekToStart act only from specific states,
 * and dispose detaches the listeners and releases the player.
 */
package ad.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AndroidAudioPlayer implements AudioPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "Adman." + AndroidAudioPlayer.class.getSimpleName();
    private Handler handler;
    /**
     * When true, onCompletion rewinds a finished track back to READY instead of leaving it
     * STOPPED.
     */
    private boolean looping = false;
    private boolean autoPlay;
    protected Context context;
    private int streamType;
    private PlayerState state;
    protected MediaPlayer mediaPlayer;
    private StateListener stateListener;
    private ProgressListener progressListener;
    private StopListener stopListener;
    private float volume;
    private String url;
    /**
     * Stays null until setTagSuffix assigns it, and every log call in this class uses it.
     */
    private String logTag;
    private String tagSuffix;
    /**
     * Seconds to wait for onPrepared before the prepare is treated as failed.
     */
    private int prepareTimeout;
    /**
     * Set by stop() and never cleared, so after a stop, restart is refused for the rest of this
     * object's life.
     */
    private boolean playerStopped;


    public AndroidAudioPlayer(Context context, String url, boolean autoPlay) {
        this(context, url, autoPlay, AudioManager.STREAM_MUSIC, null, null, null);
    }

    public AndroidAudioPlayer(Context context, String url, boolean autoPlay, int streamType,
                              StateListener stateListener, ProgressListener progressListener, StopListener stopListener) {
        this.context = context;
        this.url = url;
        this.autoPlay = autoPlay;
        this.streamType = streamType;
        this.stateListener = stateListener;
        this.progressListener = progressListener;
        this.stopListener = stopListener;
        state = null;
        volume = 1.0f;
        prepareTimeout = 5;
        mediaPlayer = new MediaPlayer();
        // Audio attributes only take effect if set before prepareAsync, so they are applied here,
        // before the prepare thread starts.
        configureAttributes();
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // The constructor returns before the state reaches PREPARE, so getState() can still return
        // null right after construction.
        new Thread(new Runnable() {
            public void run() {
                prepare();
            }
        }).start();
    }

    /**
     * Only starts the asynchronous load; success arrives later through onPrepared, while this
     * method arms the timeout or reports ERROR when setDataSource or prepareAsync throws.
     */
    private void prepare() {
        changeState(PlayerState.PREPARE);
        try {
            // Works on a local reference, so dispose() nulling the field after the check does not
            // change the object used below.
            MediaPlayer player = mediaPlayer;
            if (player == null) {
                return;
            }
            player.setDataSource(url);
            player.prepareAsync();
            // Report an error if the player is still preparing after the timeout
            final Timer timer = new Timer();
            // The delay is prepareTimeout converted to milliseconds: the default 5 gives 5000.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Shares the monitor with onPrepared and dispose, so the PREPARE check and the
                    // reset are not split by a READY transition or by the field being nulled.
                    synchronized (AndroidAudioPlayer.this) {
                        if (state == PlayerState.PREPARE) {
                            if (mediaPlayer != null) {
                                mediaPlayer.reset();
                            }
                            Log.e(logTag, "MediaPlayer timeout for prepare, url: " + url);
                            changeState(PlayerState.ERROR);
                        }
                    }
                    // Cancelling the Timer ends its background thread after this single run,
                    // whether or not the prepare timed out.
                    timer.cancel();
                }
            }, prepareTimeout * 1000);
        } catch (IOException e) {
            Log.e(logTag, "Fail to prepare mp3", e);
            changeState(PlayerState.ERROR);
        } catch (IllegalStateException e) {
            Log.e(logTag, "Fail to prepare mp3", e);
            changeState(PlayerState.ERROR);
        }
    }

    /**
     * Any streamType other than STREAM_NOTIFICATION is configured as music.
     */
    private void configureAttributes() {
        AudioAttributes attributes;
        if (streamType == AudioManager.STREAM_NOTIFICATION) {
            attributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
        } else {
            attributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
        }
        mediaPlayer.setAudioAttributes(attributes);
    }

    /**
     * Reschedules itself every 1000 ms while isPlaying is true, so the loop ends on its own after
     * pause, stop or completion; each run reports to the onProgress hook and then the listener.
     */
    private void updateProgress() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    updateProgress();
                }
            };
            if (handler == null) {
                // The no-argument Handler binds to the Looper of the thread that makes the first
                // call.
                handler = new Handler();
            }
            // Drops any pending tick so repeated PLAYING transitions keep a single loop running.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(notification, 1000);
            onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            if (progressListener != null) {
                progressListener.onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            }
        }
    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void dispose() {
        // Listeners are cleared first so the stop() below notifies no one.
        stateListener = null;
        progressListener = null;
        stopListener = null;
        stop();
        if (mediaPlayer != null) {
            MediaPlayer temp;
            synchronized (this) {
                temp = mediaPlayer;
                mediaPlayer = null;
            }
            // Callbacks are detached before reset and release so none reaches this object for a
            // released player.
            temp.setOnPreparedListener(null);
            temp.setOnCompletionListener(null);
            temp.setOnErrorListener(null);
            temp.reset();
            temp.release();
        }
    }

    /**
     * The hook runs before the field changes, so inside onStateChanged getState() still returns
     * the old state; a repeat of the current state notifies no one.
     */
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
        return mediaPlayer.getDuration();
    }

    @Override
    public int getPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public PlayerState getState() {
        return state;
    }

    /**
     * Unlike stop(), this leaves playerStopped false, so restart remains possible afterwards.
     */
    public void finish() {
        changeState(PlayerState.STOPPED);
        if (stopListener != null) {
            stopListener.onStopped();
        }
    }

    protected void onProgress(int position, int duration) {
    }

    protected void onStateChanged(PlayerState oldState, PlayerState newState) {
        switch (newState) {
            case PLAYING:
                updateProgress();
                break;
        }
    }

    /**
     * Calls from PREPARE, STOPPED or ERROR are ignored, so play() before onPrepared does nothing;
     * autoPlay covers that case.
     */
    public void play() {
        if (state == PlayerState.PAUSED || state == PlayerState.READY) {
            mediaPlayer.start();
            changeState(PlayerState.PLAYING);
        }
    }

    public void setTagSuffix(String tagSuffix) {
        this.tagSuffix = tagSuffix;
        // A suffix "main" gives TAG followed by ".main"; null or empty falls back to TAG alone.
        logTag = (tagSuffix != null && !tagSuffix.isEmpty()) ? TAG + "." + tagSuffix : TAG;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * With looping, restart(false) rewinds to READY at position 0 but does not start playback, so
     * play() is needed for the next pass.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        finish();
        if (looping) {
            restart(false);
        }
    }

    /**
     * Returning false marks the error as unhandled, so MediaPlayer also calls onCompletion, which
     * moves the state on from ERROR to STOPPED.
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Log.e(logTag, String.format("onError, url: %s", this.url));
        changeState(AudioPlayer.PlayerState.ERROR);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (player == null) {
            return;
        }
        synchronized (this) {
            changeState(PlayerState.READY);
        }
        if (autoPlay) {
            play();
        }
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void pause() {
        if (state == PlayerState.PLAYING) {
            mediaPlayer.pause();
            changeState(PlayerState.PAUSED);
        }
    }

    /**
     * Ignored before preparation starts, in ERROR or PREPARE, or after stop(), where no prepared
     * source is held.
     */
    public void restart(boolean autoPlay) {
        // After a completion the state is STOPPED, which passes this check because finish() does
        // not set playerStopped.
        if (state != null && !playerStopped && state != PlayerState.ERROR && state != PlayerState.PREPARE) {
            changeState(PlayerState.READY);
            mediaPlayer.seekTo(0);
            if (autoPlay) {
                play();
            }
        }
    }

    @Override
    public void resume() {
        play();
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void stop() {
        if (state == PlayerState.PLAYING || state == PlayerState.PAUSED) {
            mediaPlayer.stop();
            playerStopped = true;
            changeState(PlayerState.STOPPED);
        }
    }

    @Override
    public void seekToStart() {
        if (state == PlayerState.PLAYING || state == PlayerState.PAUSED) {
            mediaPlayer.seekTo(0);
        }
    }
}
