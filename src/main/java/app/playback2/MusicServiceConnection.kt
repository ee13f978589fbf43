/*
 * Connects to MusicService through a MediaBrowserCompat and exposes the session's state to the
 * rest of the app. subscribe creates and connects the browser on demand. Once connected, the
 * connection callback builds a MediaControllerCompat, registers its own callback and the analytics
 * callback, applies the saved shuffle and repeat settings, and posts a success event. Controller
 * callbacks then push playback state into a StateFlow and metadata into LiveData, refresh both
 * widget providers, and surface errors as toasts or error events. Transport commands go through a
 * PlaybackControls wrapper built on demand around the current controller.
 */
package app.playback2

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics2.PlayerAnalytics
import app.common.Resource
import app.resources.Event
import app.resources.Logger
import app.sync.PlayerButtonHandler
import com.app.data.MusicService
import com.app.player.RepeatController
import com.app.services.Widget3x1Provider
import com.app.services.Widget4x1Provider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import solnoto.net.huawei.R

class MusicServiceConnection(
    context: Context,
    musicSource: MusicSource,
    private val playerAnalytics: PlayerAnalytics,
    private val playerPreferencesRepository: RepeatController,
    private val playerButtonHandler: PlayerButtonHandler
) {

    companion object {
        private const val TAG = "MusicServiceConnection"
    }

    private val context: Context = context
    private val musicSourceAlias: MusicSource = musicSource

    private val connectionStateData: MutableLiveData<Event<Resource<Boolean?>>> = MutableLiveData()
    private val connectionState: LiveData<Event<Resource<Boolean?>>> = connectionStateData

    private val errorData: MutableLiveData<Event<Resource<Boolean?>>> = MutableLiveData()
    private val error: LiveData<Event<Resource<Boolean?>>> = errorData

    /**
     * Starts as an empty PlaybackStateCompat rather than null; it becomes null only when the
     * session is destroyed.
     */
    private val playbackStateFlow = MutableStateFlow<PlaybackStateCompat?>(PlaybackStateCompat.Builder().build())
    val playbackState: StateFlow<PlaybackStateCompat?> = playbackStateFlow.asStateFlow()

    private val metadataData: MutableLiveData<MediaMetadataCompat?> = MutableLiveData()
    val metadata: LiveData<MediaMetadataCompat?> = metadataData

    /**
     * True from browser creation until the connection succeeds, fails or is suspended; while it is
     * set, subscribe calls are ignored.
     */
    private var isConnecting = false

    private val browserCallback = BrowserConnectionCallback(context)
    private var mediaBrowser: MediaBrowserCompat? = null
    private var controls: PlaybackControls? = null
    private var mediaController: MediaControllerCompat? = null



    fun getMediaController(): MediaControllerCompat? = mediaController

    val musicSource: MusicSource get() = musicSourceAlias


    /**
     * Built from the current controller on first read and then cached. It stays null while no
     * controller exists, and setMediaController clears the cache so the next read wraps the new
     * controller.
     */
    val transportControls: PlaybackControls? get() {
        if (controls == null) {
            mediaController?.let {
                controls = PlaybackControls(it.transportControls, playerButtonHandler)
            }
        }
        return controls
    }

    fun getConnectionState(): LiveData<Event<Resource<Boolean?>>> = connectionState

    fun setMediaController(mediaController: MediaControllerCompat?) {
        this.mediaController = mediaController
        controls = null
    }

    /**
     * Subscribes only when the browser is already connected. On a disconnected browser, a call
     * just creates and connects a new one without subscribing parentId, and calls made while
     * connecting are dropped. Callers must therefore subscribe again after the connection state
     * reports success.
     */
    fun subscribe(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback) {
        when {
            mediaBrowser?.isConnected == true -> {
                mediaBrowser?.subscribe(parentId, callback)
            }

            isConnecting -> {}

            else -> {
                mediaBrowser = MediaBrowserCompat(context,
                    ComponentName(context, MusicService::class.java),
                    browserCallback,
                    null).apply { connect() }
                isConnecting = true
            }
        }
    }

    /**
     * A null callback removes all subscriptions for parentId; otherwise only that callback is
     * removed. Nothing happens when no browser exists.
     */
    fun unsubscribe(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback?) {
        when (callback) {
            null -> mediaBrowser?.unsubscribe(parentId)
            else -> mediaBrowser?.unsubscribe(parentId, callback)
        }
    }

    /**
     * Repeat mode is pushed only when shuffle is off; with shuffle on, no repeat mode is sent to
     * the controller.
     */
    private fun updatePlayerState() {
        val shuffleEnable = playerPreferencesRepository.isShuffleEnabled()
        transportControls?.setShuffle(shuffleEnable)
        if (!shuffleEnable) {
            updateRepeatMode()
        }
    }

    private fun updateRepeatMode() {
        val repeatMode = playerPreferencesRepository.getRepeatMode()
        transportControls?.setRepeatMode(repeatMode)
    }

    private fun updateWidgets() {
        sendWidgetUpdate(Widget3x1Provider::class.java)
        sendWidgetUpdate(Widget4x1Provider::class.java)
    }

    /**
     * Sends an explicit broadcast to the provider class in this package with the standard widget
     * update action. Any exception is logged and swallowed, so a failed widget update does not
     * interrupt playback state handling.
     */
    private fun sendWidgetUpdate(provider: Class<out AppWidgetProvider>) {
        try {
            Intent(context, provider).apply {
                setPackage(context.packageName)
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                context.sendBroadcast(this)
            }
        } catch (e: Exception) { Logger.error(TAG, e) }
    }

    private inner class BrowserConnectionCallback(
        private val context: Context
    ) : MediaBrowserCompat.ConnectionCallback() {

        /**
         * Does nothing if the browser has no session token. Both callbacks are registered before
         * the saved shuffle and repeat settings are applied, so they are already in place for the
         * changes that follow. isConnecting is cleared only after success has been posted.
         */
        override fun onConnected() {
            mediaBrowser?.sessionToken?.let { token ->
                val mediaController = MediaControllerCompat(context, token)
                mediaController.registerCallback(ControllerCallback())
                mediaController.registerCallback(playerAnalytics.controllerCallback)
                setMediaController(mediaController)
                updatePlayerState()
                connectionStateData.postValue(Event(Resource(true)))
                isConnecting = false
            }
        }

        /**
         * Failure and suspension both clear isConnecting so that a later subscribe builds a new
         * browser, and both post a false result with a message.
         */
        override fun onConnectionFailed() {
            isConnecting = false
            connectionStateData.postValue(
                Event(Resource(false,
                    "Couldn't connect to media browser"))
            )
        }

        override fun onConnectionSuspended() {
            isConnecting = false
            connectionStateData.postValue(
                Event(Resource(false, "The connection was suspended"))
            )
        }
    }

    private inner class ControllerCallback : MediaControllerCompat.Callback()  {

        /**
         * postValue hands the value to the main thread, so if several updates arrive quickly,
         * observers may see only the latest.
         */
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            metadataData.postValue(metadata)
        }

        /**
         * Every state change, not only transitions between states, sends the widget update
         * broadcasts. STATE_ERROR also shows a long toast.
         */
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            playbackStateFlow.value = state
            updateWidgets()

            if (state.state == PlaybackStateCompat.STATE_ERROR) {
                val message = context.resources.getString(R.string.player_error)
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
        }

        /**
         * Reuses onConnectionSuspended to post a false result and clear isConnecting. It then
         * unregisters both callbacks, disconnects, clears playback state and metadata, and drops
         * the browser so the next subscribe reconnects from scratch.
         */
        override fun onSessionDestroyed() {
            browserCallback.onConnectionSuspended()
            getMediaController()?.unregisterCallback(this)
            getMediaController()?.unregisterCallback(playerAnalytics.controllerCallback)
            mediaBrowser?.disconnect()
            playbackStateFlow.value = null
            metadataData.postValue(null)
            mediaBrowser = null
        }

        override fun onSessionEvent(event: String?, extras: Bundle?) {
            super.onSessionEvent(event, extras)
            // Only the NETWORK_ERROR session event is acted on. It posts an error with null data
            // and a connectivity message to errorData.
            if (event == "NETWORK_ERROR") {
                errorData.postValue(
                    Event(Resource(null, "Couldn't connect to the server. " +
                            "Please check your internet connection."))
                )
            }
        }
    }
}
