/*
 * Wraps a MediaArtworkLoader built for the given media session, so callers can show or stop the
 * media notification. Construction fixes the channel name and description, the small icon, and
 * which transport buttons appear. show and stop only forward to the loader.
 */
package app.media

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import solnoto.net.huawei.R

internal class NotificationController(
    context: Context,
    mediaSession: MediaSessionCompat,
    notificationListener: NotificationListener
) {

    private val playerManager: MediaArtworkLoader = MediaArtworkLoader
        .Builder(context, mediaSession, FOREGROUND_NOTIFICATION_ID, FOREGROUND_CHANNEL_ID)
        .setChannelNameResourceId(R.string.music_notification_channel_name)
        .setChannelDescriptionResourceId(R.string.music_notification_channel_description)
        .setNotificationListener(notificationListener)
        .build()
        .apply {
            setSmallIcon(R.drawable.ic_player_notification)
            // Only skip next and skip previous are shown; fast forward and rewind are hidden.
            setShowFastForward(showFastForward = false)
            setShowRewind(showRewind = false)
            setShowSkipNext(showSkipNext = true)
            setShowSkipPrevious(showSkipPrevious = true)
        }

    fun stop() {
        playerManager.stopNotification()
    }

    fun show() {
        playerManager.showNotification()
    }

    companion object {
        private const val FOREGROUND_NOTIFICATION_ID: Int = 42
        private const val FOREGROUND_CHANNEL_ID: String = "music"
    }

}
