/*
 * Plays a VAST ad stream over HLS with ExoPlayer and turns the player's callbacks into a small
 * PlayerState machine that is reported to a StateListener. The constructor builds the player and
 * schedules prepare() one second later on the main thread. prepare() picks the stream by network
 * type, and playback-state events from the inner listener then move the state through READY,
 * PLAYING, BUFFERING, STOPPED or ERROR. While playing, a Timer thread ticks every progressInterval
 * milliseconds and hands each tick to a Handler, which reports position and duration. play, pause,
 * stop and the seek methods act only in certain states, and dispose tears everything down on the
 * main thread, after which the player is null.
 */
package ad.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.video.VideoSize;
import com.instreamatic.vast.model.VASTMedia;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import util.ConnectionUtils;

/**
 * Owns one ExoPlayer for its whole lifetime. The state starts as null and changes only through
 * changeState, so every transition goes through the same hook and the same listener notification.
 */
public class AdPlayer implements AudioPlayer {

    private static final String LOG_TAG = "Adman." + AdPlayer.class.getSimpleName();
    protected Context context;
    protected ExoPlayer player;
    /**
     * Shared by every progress task: each start replaces the previous task, not the timer, and
     * dispose cancels the timer and sets it to null.
     */
    Timer progressTimer;
    TimerTask progressTask;
    /**
     * Tick period in milliseconds; at 500 the listener gets two progress reports per second while
     * playing.
     */
    private long progressInterval = 500;
    private boolean restartOnComplete = false;
    /**
     * Fixed at construction but read again on every STATE_READY. With true, the state returns to
     * PLAYING after each buffering gap; with false, it stays READY.
     */
    private boolean playWhenReady;
    private int startDelay;
    /**
     * Null until the first prepare. changeState compares it by identity, so repeated requests for
     * the same state are ignored.
     */
    private PlayerState state;
    private StateListener stateListener;
    private ProgressListener progressListener;
    private StopListener completionListener;
    /**
     * Created lazily on the thread that first starts the progress timer, so progress callbacks run
     * on that thread's looper and not on the Timer thread.
     */
    private Handler handler;
    private VASTMedia primaryMedia;
    private VASTMedia fallbackMedia;
    private boolean fallbackEnabled;
    private float volume;
    private int retryLimit;
    /**
     * Position in milliseconds passed to seekTo before each prepare; it is only ever set to 0
     * here.
     */
    private int startPosition;
    private String tagSuffix;
    /**
     * Stays null until setLogSuffix is called; only the prepare failure log uses it.
     */
    private String logTag;
    /**
     * Kept as a field because the listener edits its parameters when text tracks become available.
     */
    private final DefaultTrackSelector trackSelector;

    public AdPlayer(Context context, VASTMedia primary, VASTMedia fallback, boolean fallbackEnabled,
                    boolean playWhenReady,
                    int startDelay,
                    StateListener stateListener,
                    ProgressListener progressListener,
                    StopListener completionListener) {
        this.context = context;
        this.playWhenReady = playWhenReady;
        this.startDelay = startDelay;
        this.stateListener = stateListener;
        this.progressListener = progressListener;
        this.completionListener = completionListener;
        this.primaryMedia = primary;
        this.fallbackMedia = fallback;
        this.fallbackEnabled = fallbackEnabled;

        state = null;
        volume = 1.f;
        retryLimit = 5;

        AdaptiveTrackSelection.Factory f = new AdaptiveTrackSelection.Factory();
        // Adaptive selection lets the player switch between renditions of the HLS stream as
        // measured bandwidth changes.
        trackSelector = new DefaultTrackSelector(context, f);

        DefaultLoadControl loadControl = new DefaultLoadControl();
        // Caps video selection at standard definition; audio selection is unaffected.
        trackSelector.setParameters(
                trackSelector.buildUponParameters()
                        .setMaxVideoSizeSd()
        );

        player = new ExoPlayer.Builder(context)

                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();

        // The listener is the only path from ExoPlayer events into state changes, so it must be
        // attached before prepare runs.
        player.addListener(new PlayerEventListener());

        // ExoPlayer gets the same flag, so it starts by itself once ready; onPrepared also calls
        // play() so that the state reaches PLAYING.
        player.setPlayWhenReady(playWhenReady);

        progressTimer = new Timer();

        // Loading starts about one second after construction, on the main thread. The null check
        // skips it if dispose has already released the player.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    prepare();
                }
            }
        }, 1000);
    }

    /**
     * On Wi-Fi the primary media's a is used, on any other connection the fallback's. Whichever
     * media is chosen must not be null, because its a is read directly.
     */
    private String getMediaUrl() {
        boolean isWifi = ConnectionUtils.isWifi(context);
        return isWifi ? primaryMedia.a : fallbackMedia.a;
    }

    private void prepare() {
        String url = getMediaUrl();

        // The state becomes PREPARE before loading, so seekToStart(boolean) refuses to act until
        // STATE_READY arrives.
        changeState(PlayerState.PREPARE);

        try {
            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();

            DefaultHlsExtractorFactory extractorsFactory = new DefaultHlsExtractorFactory();
            // Chunkless preparation lets the player become ready from the playlist alone. The load
            // error policy retries a failed load at least three times before an error is reported.
            HlsMediaSource source = new HlsMediaSource.Factory(dataSourceFactory)
                    .setAllowChunklessPreparation(true)
                    .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(3))
                    .setExtractorFactory(extractorsFactory)
                    .createMediaSource(MediaItem.fromUri(url));

            // Replaces any earlier source, so setMedia can reuse the same player. The seek comes
            // before prepare so that playback starts at startPosition.
            player.setMediaSource(source);
            player.seekTo(startPosition);
            player.prepare();
        } catch (IllegalStateException e) {
            Log.e(logTag, "Fail to prepare mp3", e);
            changeState(PlayerState.ERROR);
        }
    }

    /**
     * The subclass hook and the listener get the same values, with long milliseconds cast to int.
     * The player is checked again because a posted tick can run after dispose has set it to null.
     */
    private void notifyProgress() {
        if (player != null)
            onProgress((int) player.getCurrentPosition(), (int) player.getDuration());
        if (progressListener != null && player != null)
            progressListener.onProgress((int) player.getCurrentPosition(), (int) player.getDuration());
    }

    /**
     * Cancels any running task first, so at most one task ticks at a time. With a delay of 0 the
     * first tick is posted at once. Each tick only posts to the handler, so notifyProgress runs on
     * the handler's thread.
     */
    private void startProgressTimer() {
        if (handler == null)
            handler = new Handler();

        stopProgressTimer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyProgress();
                    }
                });
            }
        };
        progressTimer.scheduleAtFixedRate(progressTask, 0, progressInterval);
    }

    /**
     * Runnables already posted to the handler still run after cancel; notifyProgress copes with
     * that by checking the player.
     */
    private void stopProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * Does nothing while loading or after an error. Otherwise the state is forced to READY, even
     * from PLAYING or STOPPED, so the following play() call is allowed; with false the player is
     * left at 0 in READY.
     */
    public void seekToStart(boolean isPlaying) {
        if (state == PlayerState.ERROR || state == PlayerState.PREPARE) {
            return;
        }

        changeState(PlayerState.READY);

        player.seekTo(0);

        if (isPlaying) {
            play();
        }
    }

    @Override
    public void setMuted(boolean muted) {
    }

    @Override
    public void dispose() {
        // Runs on the main thread. Listeners are cleared first, so the STOPPED transition from
        // stop() reaches no listener. The player and the timer are then set to null, so
        // getDuration, play and similar calls must not come after this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                stateListener = null;
                progressListener = null;
                completionListener = null;
                stop();
                if (player != null) {
                    player.release();
                    player = null;
                }

                if (progressTimer != null) {
                    progressTimer.cancel();
                    progressTimer.purge();
                    progressTimer = null;
                }
            }
        });
    }

    /**
     * Reads the player directly, so it must not be called after dispose. While the duration is
     * unknown, ExoPlayer returns C.TIME_UNSET, whose low 32 bits make the int cast yield 1.
     */
    @Override
    public int getDuration() {
        return (int) player.getDuration();
    }

    @Override
    public int getPosition() {
        return (int) player.getCurrentPosition();
    }

    @Override
    public PlayerState getState() {
        return state;
    }

    /**
     * state is assigned only after the hook returns, so the hook sees the old value in state and
     * the new one as its argument; the listener then gets the new state. Example: READY to PLAYING
     * runs onStateChanged(READY, PLAYING), which sends one immediate progress report, and then
     * stateListener.onStateChanged(PLAYING).
     */
    protected void changeState(PlayerState newState) {
        if (state != newState) {
            onStateChanged(state, newState);
            state = newState;

            if (stateListener != null) {
                stateListener.onStateChanged(state);
            }
        }
    }

    /**
     * The order matters: ticks stop before STOPPED is reported, and the completion listener hears
     * about it last.
     */
    public void complete() {
        stopProgressTimer();
        changeState(PlayerState.STOPPED);
        if (completionListener != null) {
            completionListener.onStopped();
        }
    }

    /**
     * Unlike the constructor, this prepares at once, always from position 0, and moves the state
     * back to PREPARE.
     */
    public void setMedia(VASTMedia primary, VASTMedia fallback, boolean fallbackEnabled) {
        this.primaryMedia = primary;
        this.fallbackMedia = fallback;
        this.fallbackEnabled = fallbackEnabled;
        startPosition = 0;
        prepare();
    }

    /**
     * Empty hook for subclasses, called on every progress report before the listener.
     */
    protected void onProgress(int position, int duration) {
    }

    protected void onStateChanged(PlayerState oldState, PlayerState newState) {
        if (newState == PlayerState.PLAYING) {
            notifyProgress();
        }
    }

    /**
     * Called with null when playback reaches its end; the MediaPlayer argument is not read. With
     * restartOnComplete false, only complete() runs.
     */
    public void onCompletion(MediaPlayer mp) {
        complete();
        if (restartOnComplete) {
            seekToStart(false);
        }
    }

    @Override
    public void pause() {
        // Ticks stop in any state, but the player is paused only while PLAYING; in BUFFERING or
        // READY nothing else changes.
        stopProgressTimer();

        if (state == PlayerState.PLAYING) {
            player.pause();
            changeState(PlayerState.PAUSED);
        }
    }

    /**
     * Handles every ExoPlayer error, always with null and zeros. The log shows the URL the current
     * network type would pick, which can differ from the one loaded if the connection changed
     * since.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(LOG_TAG, String.format("onError, url: %s", getMediaUrl()));
        stopProgressTimer();
        changeState(PlayerState.ERROR);
        return false;
    }

    /**
     * Runs on every STATE_READY, including the end of each buffering period, not only after the
     * first load. With playWhenReady, the state goes from READY back to PLAYING and the progress
     * timer restarts.
     */
    public void onPrepared(MediaPlayer mp) {
        if (player == null) {
            return;
        }

        changeState(PlayerState.READY);

        if (playWhenReady) {
            play();
        }
    }

    @Override
    public void resume() {
        play();
    }

    /**
     * Allowed only from PAUSED or READY, so calls during PREPARE, BUFFERING or STOPPED are
     * ignored. The state changes before the player starts, so listeners hear PLAYING first, and
     * the hook sends one progress report right away.
     */
    public void play() {
        if (state == PlayerState.PAUSED || state == PlayerState.READY) {
            changeState(PlayerState.PLAYING);
            player.play();
            startProgressTimer();
        }
    }

    @Override
    public void setVolume(float v) {
        // Applied straight to the player, so this must not be called after dispose.
        volume = v;
        player.setVolume(v);
    }

    @Override
    public void stop() {
        stopProgressTimer();
        if (state == PlayerState.PLAYING || state == PlayerState.PAUSED) {
            player.stop();
            changeState(PlayerState.STOPPED);
        }
    }

    @Override
    public void seekToStart() {
        if (state == PlayerState.PLAYING || state == PlayerState.PAUSED) {
            player.seekTo(0);
        }
    }

    /**
     * Example: the suffix "main" gives "Adman.AdPlayer.main"; null or empty gives
     * "Adman.AdPlayer".
     */
    public void setLogSuffix(String suffix) {
        this.tagSuffix = suffix;
        this.logTag = (this.tagSuffix == null) || this.tagSuffix.isEmpty()
                ? LOG_TAG : LOG_TAG + "." + tagSuffix;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Receives ExoPlayer callbacks. Only playback-state changes and player errors change this
     * player's state; a few other callbacks just log, and the rest do nothing.
     */
    private class PlayerEventListener implements Player.Listener {

        @Override
        public void onCues(List<Cue> cues) {
        }

        @Override
        public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

        }

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted) {

        }

        @Override
        public void onEvents(Player player, Player.Events events) {
            Log.i(LOG_TAG, "onEvents, events: " + events);
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {

        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {

        }

        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

        }

        @Override
        public void onMetadata(Metadata metadata) {

        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            Log.i(LOG_TAG, "onPlayWhenReadyChanged, playWhenReady: " + playWhenReady + "; reason:" + reason);

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // On each READY, every text renderer is enabled and pinned to one track before the
            // outer player is told it is prepared.
            if (playbackState == ExoPlayer.STATE_READY) {
                // One builder is reused across renderers, so each setParameters call also carries
                // the overrides already set for earlier text renderers.
                DefaultTrackSelector.Parameters.Builder paramsBuilder = trackSelector.buildUponParameters();
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                        int trackType = mappedTrackInfo.getRendererType(rendererIndex);
                        if (trackType == C.TRACK_TYPE_TEXT) {
                            TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
                            if (trackGroupArray != null) {
                                // Pick the last track of the last group for the text renderer
                                int groupIndex = -1;
                                int trackIndex = -1;
                                // Empty groups leave the indices unchanged, so the result is the
                                // last track of the last non-empty group. Example: groups of sizes
                                // 2, 3 and 0 give group 1, track 2; if every group is empty, both
                                // stay -1 and no override is set.
                                for (int groupIndexCounter = 0; groupIndexCounter < trackGroupArray.length; groupIndexCounter++) {
                                    TrackGroup trackGroup = trackGroupArray.get(groupIndexCounter);
                                    for (int trackIndexCounter = 0; trackIndexCounter < trackGroup.length; trackIndexCounter++) {
                                        groupIndex = groupIndexCounter;
                                        trackIndex = trackIndexCounter;
                                    }
                                }
                                if (groupIndex != -1) {
                                    // Any earlier override for this renderer is dropped and the
                                    // renderer is re-enabled before the new override is applied.
                                    paramsBuilder.clearSelectionOverride(rendererIndex, trackGroupArray);
                                    paramsBuilder.setRendererDisabled(rendererIndex, false);
                                    paramsBuilder.setSelectionOverride(
                                            rendererIndex,
                                            trackGroupArray,
                                            new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex)
                                    );
                                    trackSelector.setParameters(paramsBuilder.build());
                                }
                            }
                        }
                    }
                }
                onPrepared(null);
            } else if (playbackState == ExoPlayer.STATE_BUFFERING) {
                // Buffering takes the state away from PLAYING, so pause and stop are ignored until
                // STATE_READY returns.
                changeState(PlayerState.BUFFERING);
            } else if (playbackState == ExoPlayer.STATE_ENDED) {
                // The end of playback reports STOPPED through complete(). STATE_IDLE has no branch
                // and leaves the state as it is.
                onCompletion(null);
            }
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

        }

        @Override
        public void onPlayerError(PlaybackException error) {
            error.printStackTrace();
            // Moves the state to ERROR and stops the ticks. After this, play, pause, stop and
            // seekToStart(boolean) all refuse to act until a new preparation reaches READY.
            AdPlayer.this.onError(null, 0, 0);
        }

        @Override
        public void onPlayerErrorChanged(PlaybackException error) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.i(LOG_TAG, "onPlayerStateChanged, playWhenReady: " + playWhenReady + "; playbackState:" + playbackState);

        }

        @Override
        public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

        }

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

        }

        @Override
        public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Log.i(LOG_TAG, "onTimelineChanged, timeline: " + timeline + "; reason:" + reason);
        }

        @Override
        public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

        }

        @Override
        public void onTracksChanged(Tracks tracksInfo) {

        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {

        }

        @Override
        public void onVolumeChanged(float volume) {

        }

        @Override
        public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {

        }

        @Override
        public void onAvailableCommandsChanged(Player.Commands availableCommands) {

        }
    }
}
