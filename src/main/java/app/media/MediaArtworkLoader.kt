/*
 * Keeps a media-style notification in step with a MediaSessionCompat. showNotification creates the
 * channel and registers a controller callback; from then on, metadata changes, relevant
 * playback-state changes and every setter call run update(), which rebuilds and reposts the
 * notification, or cancels it when there is nothing to play. Covers are requested from the
 * description adapter once per media id, and a cover that arrives later reaches onMessage through
 * a main-looper Handler, which rebuilds again. stopNotification unregisters the callback and
 * cancels. Until showNotification runs, settings are only stored, because update() returns early
 * while not started.
 */
package app.media

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.session.MediaButtonReceiver
import android.support.v4.media.session.MediaControllerCompat

/**
 * The media notification of a session: while shown, it follows the session's metadata and
 * playback state (title, artist, cover, play/pause and skip actions sent as media buttons) and
 * tells the listener when it is posted (ongoing while playing) or cancelled.
 */
class MediaArtworkLoader private constructor(
    private val context: Context,
    private val mediaSession: MediaSessionCompat,
    private val notificationId: Int,
    private val channelId: String,
    @StringRes private val channelNameResourceId: Int,
    @StringRes private val channelDescriptionResourceId: Int,
    private val notificationListener: NotificationListener?,
    private val descriptionAdapter: PlayerDescriptionAdapter
) {

    /**
     * Used for notify and cancel; channel creation goes through the platform NotificationManager
     * instead.
     */
    private val notificationManager = NotificationManagerCompat.from(context)
    @DrawableRes
    private var smallIcon = android.R.drawable.ic_media_play
    /**
     * Flags for the optional buttons; play or pause is added whatever these say.
     */
    private var showFastForward = true
    private var showRewind = true
    private var showSkipNext = true
    private var showSkipPrevious = true
    /**
     * Gates update(), so nothing is posted before showNotification or after stopNotification.
     */
    private var started = false
    /**
     * True only while a notification is up, so cancel() removes it and tells the listener once per
     * posting; a second cancel does nothing.
     */
    private var posted = false
    /**
     * The state from the previous callback, kept only to decide whether the next one needs a
     * rebuild.
     */
    private var lastState: PlaybackStateCompat? = null
    private var largeIcon: Bitmap? = null
    /**
     * Media id that the cached largeIcon belongs to; a different id triggers a new cover request.
     */
    private var largeIconMediaId: String? = null
    /** A cover that arrives is handed to the main thread (ArtworkMessageHandler → onMessage). */
    private val handler = Handler(Looper.getMainLooper(), ArtworkMessageHandler(this))

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // lastState is replaced before the check, so each state is compared with the one just
            // before it. For example, PLAYING then PLAYING rebuilds only if
            // PlaybackStateUtils.isPlaybackChanged reports a change.
            val previous = lastState
            lastState = state
            if (state == null || previous == null || previous.state != state.state
                || PlaybackStateUtils.isPlaybackChanged(previous, state)) {
                update()
            }
        }

        // Each metadata change rebuilds, which is also how largeIconFor sees a new media id.
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            update()
        }
    }

    /**
     * Each setter stores its value and calls update(), so a started notification changes at once;
     * before start, the value waits for the first build.
     */
    fun setSmallIcon(@DrawableRes smallIcon: Int) {
        this.smallIcon = smallIcon
        update()
    }

    fun setShowFastForward(showFastForward: Boolean) {
        this.showFastForward = showFastForward
        update()
    }

    fun setShowRewind(showRewind: Boolean) {
        this.showRewind = showRewind
        update()
    }

    fun setShowSkipNext(showSkipNext: Boolean) {
        this.showSkipNext = showSkipNext
        update()
    }

    fun setShowSkipPrevious(showSkipPrevious: Boolean) {
        this.showSkipPrevious = showSkipPrevious
        update()
    }

    /** Starts following the session; the notification shows while there is something to play. */
    fun showNotification() {
        // Repeat calls return here, so the callback is never registered twice.
        if (started) {
            return
        }
        started = true
        // On API 26 and later the channel must exist before the first notify.
        createChannel()
        mediaSession.controller.registerCallback(controllerCallback)
        // Posts at once if the session already has metadata and a state that is not stopped.
        update()
    }

    /** Stops following the session and removes the notification. */
    fun stopNotification() {
        if (!started) {
            return
        }
        started = false
        mediaSession.controller.unregisterCallback(controllerCallback)
        // Removes the notification only if one was posted.
        cancel()
    }

    private fun update() {
        if (!started) {
            return
        }
        // Reads the controller's current metadata and state rather than the callback arguments, so
        // setters and cover arrivals see the same data.
        val controller = mediaSession.controller
        val metadata = controller.metadata
        val state = controller.playbackState
        if (metadata == null || state == null || state.state == PlaybackStateCompat.STATE_NONE
            || PlaybackStateUtils.isStopped(state.state)) {
            // No metadata, no state, STATE_NONE, or a state that PlaybackStateUtils.isStopped
            // accepts all remove the notification.
            cancel()
            return
        }
        // Buffering counts as playing: the notification is ongoing and shows Pause. A paused
        // notification is not ongoing, so the user can swipe it away, which fires the ACTION_STOP
        // delete intent.
        val ongoing = state.state == PlaybackStateCompat.STATE_PLAYING
                || state.state == PlaybackStateCompat.STATE_BUFFERING
        val notification = buildNotification(metadata, ongoing)
        notificationManager.notify(notificationId, notification)
        // Set after notify, so a later cancel() knows there is something to remove.
        posted = true
        notificationListener?.onNotificationPosted(notificationId, notification, ongoing)
    }

    private fun cancel() {
        if (posted) {
            notificationManager.cancel(notificationId)
            posted = false
            notificationListener?.onNotificationCancelled(notificationId, false)
        }
    }

    private fun buildNotification(metadata: MediaMetadataCompat, playing: Boolean): Notification {
        // setOnlyAlertOnce keeps the frequent reposts silent; tapping opens the session activity.
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(smallIcon)
            .setContentTitle(descriptionAdapter.getCurrentContentTitle(metadata))
            .setContentText(descriptionAdapter.getCurrentContentText(metadata))
            .setSubText(descriptionAdapter.getCurrentSubText(metadata))
            .setLargeIcon(largeIconFor(metadata))
            .setContentIntent(mediaSession.controller.sessionActivity)
            .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setOngoing(playing)

        // compactActions holds the indexes of the previous, play/pause and next buttons, and
        // actionCount is the index the next added button will take. With every flag on, the
        // indexes are Previous 0, Rewind 1, Play 2, Fast forward 3, Next 4, giving compact [0, 2,
        // 4]; with previous and rewind off, they are Play 0, Fast forward 1, Next 2, giving [0,
        // 2].
        val compactActions = mutableListOf<Int>()
        var actionCount = 0
        if (showSkipPrevious) {
            builder.addAction(action(android.R.drawable.ic_media_previous, "Previous", PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
            compactActions.add(actionCount++)
        }
        if (showRewind) {
            builder.addAction(action(android.R.drawable.ic_media_rew, "Rewind", PlaybackStateCompat.ACTION_REWIND))
            // Rewind takes an index but stays out of the compact view.
            actionCount++
        }
        if (playing) {
            builder.addAction(action(android.R.drawable.ic_media_pause, "Pause", PlaybackStateCompat.ACTION_PAUSE))
        } else {
            builder.addAction(action(android.R.drawable.ic_media_play, "Play", PlaybackStateCompat.ACTION_PLAY))
        }
        compactActions.add(actionCount++)
        if (showFastForward) {
            builder.addAction(action(android.R.drawable.ic_media_ff, "Fast forward", PlaybackStateCompat.ACTION_FAST_FORWARD))
            actionCount++
        }
        if (showSkipNext) {
            builder.addAction(action(android.R.drawable.ic_media_next, "Next", PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
            // Next is the last button, so the index needs no further increment.
            compactActions.add(actionCount)
        }

        // Linking the session token lets the system treat this as the session's media
        // notification.
        builder.setStyle(
            androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mediaSession.sessionToken)
                .setShowActionsInCompactView(*compactActions.toIntArray())
        )
        return builder.build()
    }

    /**
     * Each button sends its PlaybackStateCompat action as a media-button broadcast.
     */
    private fun action(@DrawableRes icon: Int, title: String, action: Long): NotificationCompat.Action =
        NotificationCompat.Action(icon, title, MediaButtonReceiver.buildMediaButtonPendingIntent(context, action))

    /**
     * The cover is loaded once per track; when it arrives the notification is built again. A cover
     * that arrives after the track has changed is the old track's, and is dropped.
     */
    private fun largeIconFor(metadata: MediaMetadataCompat): Bitmap? {
        val mediaId = metadata.description.mediaId
        if (mediaId != largeIconMediaId) {
            largeIconMediaId = mediaId
            // Drops a cover still queued for the previous track before asking for the new one.
            handler.removeMessages(MSG_BITMAP)
            val callback = BitmapCallbackAdapter(this)
            // The returned bitmap, which may be null, is used right away; a cover loaded later
            // comes through the callback.
            largeIcon = descriptionAdapter.getCurrentLargeIcon(metadata, object : PlayerDescriptionAdapter.BitmapCallback {
                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    // mediaId is captured per request, so a callback from an older request is
                    // ignored once another track has been requested.
                    if (largeIconMediaId == mediaId) callback.onBitmapLoaded(bitmap)
                }
            })
        }
        return largeIcon
    }

    private fun createChannel() {
        // Channels exist only from API 26; below that there is nothing to create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // An existing channel is left as it is, so its name and importance are not changed
            // here.
            if (manager.getNotificationChannel(channelId) == null) {
                val channel = NotificationChannel(channelId, context.getString(channelNameResourceId), NotificationManager.IMPORTANCE_LOW)
                // Zero is the Builder default and means no description is set.
                if (channelDescriptionResourceId != 0) {
                    channel.description = context.getString(channelDescriptionResourceId)
                }
                manager.createNotificationChannel(channel)
            }
        }
    }

    companion object {
        private const val MSG_BITMAP = 1

        /** The cover loaded for the notification (BitmapCallbackAdapter). */
        @JvmStatic
        fun onBitmap(loader: MediaArtworkLoader, bitmap: Bitmap?) {
            // The bitmap travels as the message object and is queued on the main looper, so this
            // may be called from any thread.
            loader.handler.obtainMessage(MSG_BITMAP, bitmap).sendToTarget()
        }

        /** The notification is built again with the cover that came. */
        @JvmStatic
        fun onMessage(loader: MediaArtworkLoader, message: Message): Boolean {
            // Messages of other kinds return false so the Handler does not treat them as handled.
            if (message.what != MSG_BITMAP) return false
            // No media-id check here; stale covers were already filtered in the callback or
            // removed from the queue.
            loader.largeIcon = message.obj as Bitmap?
            loader.update()
            return true
        }
    }

    /**
     * Collects the optional channel texts and listener; both resource ids default to 0.
     */
    class Builder(
        private val context: Context,
        private val mediaSession: MediaSessionCompat,
        private val notificationId: Int,
        private val channelId: String
    ) {
        @StringRes
        private var channelNameResourceId = 0
        @StringRes
        private var channelDescriptionResourceId = 0
        private var notificationListener: NotificationListener? = null

        fun setChannelNameResourceId(@StringRes channelNameResourceId: Int): Builder {
            this.channelNameResourceId = channelNameResourceId
            return this
        }

        fun setChannelDescriptionResourceId(@StringRes channelDescriptionResourceId: Int): Builder {
            this.channelDescriptionResourceId = channelDescriptionResourceId
            return this
        }

        fun setNotificationListener(notificationListener: NotificationListener): Builder {
            this.notificationListener = notificationListener
            return this
        }

        /**
         * The description adapter is always a new MediaDescriptionAdapter over the builder's
         * context.
         */
        fun build(): MediaArtworkLoader = MediaArtworkLoader(
            context, mediaSession, notificationId, channelId, channelNameResourceId,
            channelDescriptionResourceId, notificationListener, MediaDescriptionAdapter(context)
        )
    }
}
