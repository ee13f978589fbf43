/*
 * Runs an ExoPlayer inside a media browser service and publishes it through a MediaSessionCompat
 * that MediaSessionConnector keeps in sync with the player. onCreate builds the player, session,
 * shared ConcatenatingQueue, preparer, queue callback and notification in a fixed order, then
 * hands the same player to the analytics, tracker, controller, tracklist updater and equalizer.
 * Session playback-state changes drive the foreground notification, and a player listener creates
 * or drops the sleep timer. adManager can delay skips and swallow media keys. releaseResources
 * tears everything down on destroy or task removal.
 */
package com.app.data

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.media.MediaBrowserServiceCompat

import app.ad.presenter.IntentScreen
import app.ad.presenter.MainPresenter
import app.analytics2.PlaybackTracker
import app.analytics2.PlayerAnalytics
import app.common.appFromContext
import app.media.NotificationController
import app.media.ServiceNotificationListener
import app.playback2.ActionCallbacks
import app.playback2.ConcatenatingQueue
import app.playback2.MusicPlaybackPreparer
import app.playback2.MusicQueueManager
import app.playback2.MusicSource
import app.playback2.PlayerController
import app.playback2.MediaSessionKt.bindSession
import app.playback2.MediaSessionKt.isMediaKeyCode
import app.playback3.PlayingTracklistUpdater
import app.resources.Logger
import app.resources.ToolUtils
import com.app.custom.DispatcherScope
import com.app.services.TimerReceiver
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

import equalizer.BandEqualizer
import equalizerprovider.EqualizerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

import solnoto.net.huawei.R

/**
 * Coroutines launched from this scope run on the main dispatcher and are cancelled in
 * releaseResources.
 */
class MusicService : MediaBrowserServiceCompat(), CoroutineScope by DispatcherScope(Dispatchers.Main), IntentScreen {

    private lateinit var musicSource: MusicSource
    private lateinit var player: ExoPlayer
    private lateinit var musicNotificationManager: NotificationController
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSessionConnector: MediaSessionConnector
    private lateinit var musicPlayerEventListener: MusicPlayerListener
    private lateinit var playerAnalytics: PlayerAnalytics
    private lateinit var playerFirebaseAnalytics: PlaybackTracker
    private lateinit var downloadPopularRepository: PlayerController
    private lateinit var changePlayingTracklistInteractor: PlayingTracklistUpdater
    private lateinit var bandEqualizer: BandEqualizer
    private var sleepTimer: TimerReceiver? = null
    private lateinit var concatenatingQueue: ConcatenatingQueue
    private lateinit var mediaSessionCallback: MusicQueueManager
    private var adManager: MainPresenter? = null
    private var playbackPreparer: MusicPlaybackPreparer? = null
    /**
     * Each service callback below must call its matching dispatcher method before super so
     * lifecycle observers receive events in the right order.
     */
    private val serviceLifecycleDispatcher: ServiceLifecycleDispatcher = ServiceLifecycleDispatcher(this)

    override val lifecycle: Lifecycle get() {
        return serviceLifecycleDispatcher.lifecycle
    }

    /**
     * Window in which a media key-down that follows an accepted one is swallowed: 1000 ms on API
     * 27 and later, otherwise 500 ms.
     */
    private val mediaButtonDelay = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) 1000L else 500L

    /**
     * Becomes true only after startForeground succeeds, and is cleared in stopForegroundService.
     */
    var isForegroundService = false
        private set

    /**
     * Paused leaves the foreground but keeps the notification, because false is passed. Buffering
     * and playing show the notification again. Other states change nothing.
     */
    private val playbackStateCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            when (state.state) {
                PlaybackStateCompat.STATE_PAUSED -> stopForegroundService(false)
                PlaybackStateCompat.STATE_BUFFERING,
                PlaybackStateCompat.STATE_PLAYING -> musicNotificationManager.show()
            }
        }
    }

    /**
     * Only key-down events whose code passes isMediaKeyCode count. Up events and a missing event
     * return false.
     */
    private fun isMediaKeyDown(keyEvent: KeyEvent?): Boolean {
        return keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && isMediaKeyCode(keyEvent.keyCode)
    }

    private fun initAdManager() {
        adManager = (appFromContext().appComponent.mainPresenter)
    }

    /**
     * Points the session at the app's launch activity. If the package has no launch intent, the
     * session activity is left as it was.
     */
    private fun setSessionActivity() {
        val sessionIntent = packageManager?.getLaunchIntentForPackage(packageName)
        val sessionActivityPendingIntent =
            sessionIntent?.let { PendingIntent.getActivity(this, 0, it, ToolUtils.getPendingIntentFlags()) }
        sessionActivityPendingIntent?.let { mediaSession.setSessionActivity(it) }
    }

    override fun onCreate() {
        // The dispatcher call must come before super.onCreate.
        serviceLifecycleDispatcher.onServicePreSuperOnCreate()
        super.onCreate()
        initAdManager()
        with(applicationContext.appFromContext().appComponent) {
            this@MusicService.musicSource = musicSource
            this@MusicService.playerAnalytics = playerAnalytics
            playerFirebaseAnalytics = playbackTracker
            downloadPopularRepository = playerController
            changePlayingTracklistInteractor = tracklistUpdatePlayer
        }
        bandEqualizer = EqualizerFactory.provideEqualizer(this)
        val vigoInteractor = applicationContext.appFromContext().playbackInteractor
        // Passing true lets ExoPlayer manage audio focus, and setHandleAudioBecomingNoisy pauses
        // playback when audio becomes noisy, for example when headphones are unplugged.
        player = ExoPlayer.Builder(applicationContext).build().apply {
            setAudioAttributes(AudioAttributes.Builder()
                    .setContentType(C.CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build(), true)
            setHandleAudioBecomingNoisy(true)
        }
        mediaSession = MediaSessionCompat(this, "MusicService").apply {
            isActive = true
        }
        setSessionActivity()
        adManager?.attachSession(mediaSession)
        // Publishing the token lets browser clients connect, so it has to follow the session's
        // creation.
        sessionToken = mediaSession.sessionToken
        concatenatingQueue = ConcatenatingQueue(applicationContext)
        playbackPreparer = MusicPlaybackPreparer(musicSource, player, concatenatingQueue, vigoInteractor)
        // The tracklist updater, the preparer and MusicQueueManager all share this one queue
        // instance.
        changePlayingTracklistInteractor.setConcatenatingMediaSource(concatenatingQueue)
        mediaSessionCallback = MusicQueueManager(mediaSession, musicSource, this,
                object : ActionCallbacks {
                    // The skip is not done at once: it waits until adManager's observeState
                    // callback fires, refreshes the session activity, then posts the skip to the
                    // main looper.
                    override fun handleSkipToNext(continueSkipping: () -> Unit) {
                        adManager?.observeState {
                            setSessionActivity()
                            Handler(mainLooper).post(continueSkipping)
                        }
                    }

                    override fun handleSkipToPrevious(continueSkipping: () -> Unit) {
                        adManager?.observeState {
                            setSessionActivity()
                            Handler(mainLooper).post(continueSkipping)
                        }
                    }
                }, concatenatingQueue,
                vigoInteractor, this)
        // Captured by the button handler below, so its value persists across presses; 0 means no
        // window is open.
        var timeStartInMillis = 0L
        mediaSessionConnector = MediaSessionConnector(mediaSession).apply {
            setPlayer(player)
            setPlaybackPreparer(playbackPreparer)
            bindSession(this, mediaSessionCallback)
            // Media key presses are swallowed while an ad is ready, and a press that follows
            // the previous one within mediaButtonDelay is swallowed too.
            setMediaButtonEventHandler { _, mediaButtonEvent ->
                if (isMediaKeyDown(mediaButtonEvent
                                .extras
                                ?.getParcelable(Intent.EXTRA_KEY_EVENT))) {
                    // Returning true marks the event as handled, so the connector does nothing
                    // with it.
                    if (adManager?.isReady() == true) {
                        return@setMediaButtonEventHandler true
                    }
                    val currentTimeMillis = System.currentTimeMillis()
                    // Trace with a 500 ms delay: a press at 10000 opens the window and passes. A
                    // press at 10400 is swallowed without moving the window. A press at 10600
                    // resets the window to 0 and passes. The press after that opens a new window.
                    when {
                        timeStartInMillis == 0L -> {
                            timeStartInMillis = System.currentTimeMillis()
                        }
                        currentTimeMillis - timeStartInMillis < mediaButtonDelay -> {
                            return@setMediaButtonEventHandler true
                        }
                        else -> timeStartInMillis = 0L
                    }
                }
                // False hands the event to the connector's default media-button handling.
                false
            }
        }
        // This callback is unregistered in onDestroy.
        mediaSession.controller.registerCallback(playbackStateCallback)
        musicPlayerEventListener = MusicPlayerListener()
        player.addListener(musicPlayerEventListener)
        musicNotificationManager = NotificationController(this, mediaSession, ServiceNotificationListener(this))
        // The notification is shown as soon as the service is created, before any playback.
        musicNotificationManager.show()
        adManager?.setView(this)
        adManager?.connect()
        playerAnalytics.setPlayer(player)
        playerFirebaseAnalytics.attachPlayer(player)
        downloadPopularRepository.setPlayer(player)
        changePlayingTracklistInteractor.setPlayer(player)
        // The equalizer is bound to this player's audio session id.
        bandEqualizer.attachSession(player.audioSessionId)
    }

    /**
     * The dispatcher is notified before super, as its API requires.
     */
    override fun onBind(intent: Intent?): IBinder? {
        serviceLifecycleDispatcher.onServicePreSuperOnBind()
        return super.onBind(intent)
    }

    /**
     * The dispatcher is notified before super, as its API requires.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        serviceLifecycleDispatcher.onServicePreSuperOnStart()
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The session is detached from adManager and the callback is unregistered while the session
     * still exists, since releaseResources releases it.
     */
    override fun onDestroy() {
        adManager?.attachSession(null)
        mediaSession.controller.unregisterCallback(playbackStateCallback)
        serviceLifecycleDispatcher.onServicePreSuperOnDestroy()
        releaseResources()
        super.onDestroy()
    }

    /**
     * Resources are released here too when the app's task is removed.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        releaseResources()
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Every client gets the same root, whatever its package or uid, with no extras.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int,
                           rootHints: Bundle?) = BrowserRoot("media_root_id", null)

    /**
     * The root returns an empty list and any other id returns null, so browsing lists no items.
     */
    override fun onLoadChildren(parentId: String,
                                result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        when (parentId) {
            "media_root_id" -> {
                result.sendResult(arrayListOf())
            }
            else -> result.sendResult(null)
        }
    }

    /**
     * Replaces the session activity with a PendingIntent for the given intent.
     */
    override fun handleIntent(intent: Intent) {
        mediaSession.setSessionActivity(PendingIntent.getActivity(this, 0, intent, ToolUtils.getPendingIntentFlags()))
    }

    /**
     * If startForeground throws, the error is logged and isForegroundService keeps its old value.
     */
    fun startForegroundNotification(notificationId: Int, notification: Notification) {
        try {
            startForeground(notificationId, notification)
            isForegroundService = true
        } catch (e: Throwable) {
            Logger.e("MusicService", e)
        }
    }

    /**
     * Pausing goes through transport controls, so the connector and session callbacks see it like
     * any other pause.
     */
    fun stopPlayback() {
        mediaSession.controller.transportControls.pause()
        sleepTimer?.unregister(this)
    }

    /**
     * With force true the notification is removed as well. With false it stays.
     */
    fun stopForegroundService(force: Boolean) {
        stopForeground(force)
        isForegroundService = false
    }

    /**
     * This only shows a long toast. It does not change playback.
     */
    override fun prepare() {
        Toast.makeText(this, R.string.wait_audio_ad, Toast.LENGTH_LONG).show()
    }

    /**
     * The coroutine scope is cancelled first. The listener is removed before the player is
     * released. The session is stopped, deactivated and only then released, and the notification
     * is stopped last.
     */
    private fun releaseResources() {
        coroutineContext.cancel()
        applicationContext.appFromContext().playbackInteractor.stop()
        bandEqualizer.release()
        adManager?.release()
        player.removeListener(musicPlayerEventListener)
        player.release()
        mediaSession.controller.transportControls.stop()
        mediaSession.isActive = false
        mediaSession.release()
        sleepTimer?.unregister(this)
        playerAnalytics.release()
        playerFirebaseAnalytics.release()
        downloadPopularRepository.detachListener()
        musicNotificationManager.stop()
    }

    companion object

    /**
     * Each start of playback makes and registers a new TimerReceiver. Each stop unregisters it and
     * drops the reference.
     */
    private inner class MusicPlayerListener: Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            when {
                isPlaying -> {
                    sleepTimer = TimerReceiver(this@MusicService)
                    sleepTimer?.register(this@MusicService)
                }
                else -> {
                    sleepTimer?.unregister(this@MusicService)
                    sleepTimer = null
                }
            }
        }

        /**
         * Errors only produce a toast. The player is not retried or reset here.
         */
        override fun onPlayerError(exception: PlaybackException) {
            Toast.makeText(this@MusicService, resources.getString(R.string.player_error), Toast.LENGTH_LONG).show()
        }
    }
}
