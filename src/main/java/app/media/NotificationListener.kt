/*
 * Notification post and cancel events; both default to no-ops, so implementers override only what
 * they need.
 */
package app.media

import android.app.Notification

interface NotificationListener {
    fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {}
    fun onNotificationPosted(
        notificationId: Int,
        notification: Notification,
        ongoing: Boolean
    ) {
    }
}
