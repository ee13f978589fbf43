/*
 * Handles HMS push tokens and messages. getToken, which callers invoke as a suspend function, and
 * onNewToken both pass a non-empty token to sendTokenToServer, which forwards it to the push token
 * repository. onMessageReceived turns the data payload and the notification part each into a
 * string map. It enqueues one NotificationWorker per non-empty map, so a message carrying both
 * parts starts two workers.
 */
package com.app.services

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.common.appFromContext
import com.app.data.service.notification.NotificationWorker
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import app.resources.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeviceMessagingService : HmsMessageService() {

    companion object {

        private const val TAG = "DeviceMessagingService"

        /**
         * Repository exceptions are logged and swallowed, so a failed send never reaches the
         * caller.
         */
        private fun sendTokenToServer(token: String, context: Context) {
            try {
                context.appFromContext().pushTokenRepository().sendToken(token)
            } catch (e: Exception) {
                Logger.error(TAG, "Failed to send token to server", e)
            }
        }

        /**
         * Returns without sending if the token lookup throws or yields a null or empty token.
         */
        suspend fun getToken(context: Context) {
            val token = try {
                withContext(Dispatchers.IO) { HmsInstanceId.getInstance(context).getToken("YOUR_HMS_APP_ID", "HCM") }
            } catch (e: Exception) {
                Logger.error(TAG, "Failed to get token", e)
                null
            }

            if (token.isNullOrEmpty()) {
                Logger.debug(TAG, "Token is null or empty")
                return
            }

            // Sending also runs on the IO dispatcher, off the caller's context.
            withContext(Dispatchers.IO) {
                sendTokenToServer(token, context)
                Logger.debug(TAG, "Token is obtained")
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The data payload is a comma-separated list of "key:value" pairs
        remoteMessage.data.takeIf { !it.isNullOrEmpty() }?.let {
            val notifications = mutableMapOf<String, String>()
            // Example: "title:Hi,body:a:b" gives title=Hi and body=a:b, because limit 2 keeps
            // later colons in the value. Entries without a colon are dropped, a comma inside a
            // value splits it, and a repeated key keeps its last value.
            for (data in it.split(",")) {
                val pair = data.split(":", limit = 2)
                if (pair.size == 2) notifications[pair[0]] = pair[1]
            }
            startNotificationWorker(notifications)
        }

        // Checked independently of the data branch above.
        remoteMessage.notification?.let {
            val notifications = mutableMapOf<String, String>()
            it.title?.let { title -> notifications["title"] = title }
            it.body?.let { body -> notifications["body"] = body }
            it.imageUrl?.let { image -> notifications["image"] = image.toString() }
            it.link?.let { link -> notifications["shared_link"] = link.toString() }

            // A notification with no title, body, image or link starts no worker.
            if (notifications.isNotEmpty()) {
                startNotificationWorker(notifications)
            }
        }
    }

    /**
     * Null or empty tokens are ignored.
     */
    override fun onNewToken(token: String?) {
        if (!token.isNullOrEmpty()) {
            sendTokenToServer(token, applicationContext)
        }
    }

    /**
     * Map keys become WorkManager input data, and any exception while building or enqueuing is
     * logged, so that message is dropped.
     */
    private fun startNotificationWorker(notifications: Map<String, String>) {
        try {
            val data = Data.Builder().putAll(notifications).build()
            val request = OneTimeWorkRequest
                .Builder(NotificationWorker::class.java)
                .setInputData(data)
                .build()

            WorkManager.getInstance(this).beginWith(request).enqueue()
        } catch (e: Exception) {
            Logger.error(TAG, "Failed to start worker", e)
        }
    }
}
