/*
 * Ties the media notification to MusicService's foreground state. An ongoing notification promotes
 * the service to foreground, and any cancellation forcibly stops it.
 */
package app.media

import android.app.Notification
import com.app.data.MusicService

internal class ServiceNotificationListener(private val musicService: MusicService) : NotificationListener {

    override fun onNotificationPosted(
        notificationId: Int,
        notification: Notification,
        ongoing: Boolean
    ) {
        super.onNotificationPosted(notificationId, notification, ongoing)

        // The isForegroundService check means only an ongoing post made while not in foreground
        // calls startForegroundNotification.
        if (ongoing && !musicService.isForegroundService)
            musicService.startForegroundNotification(notificationId, notification)
    }

    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        super.onNotificationCancelled(notificationId, dismissedByUser)

        // Runs whether or not the user dismissed the notification.
        musicService.stopForegroundService(force = true)
    }


}
