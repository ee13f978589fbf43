/*
 * Posts a single push notification from background work. The worker reads its input data and, on
 * Android O and later, makes sure the notification channel exists. It then asks the app
 * component's notification factory for a Notification and hands it to the system
 * NotificationManager. Which input keys are present decides which factory build variant is used. A
 * missing key set, a bad value type or a failing post each end the work as Result.failure, which
 * WorkManager does not retry.
 */
package com.app.data.service.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.common.appFromContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.resources.Logger
import solnoto.net.huawei.R

/**
 * [androidx.work.Worker] класс для асинхронного создания нотификаций.
 */
class NotificationWorker(
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Looked up once when the worker is created and shared by createChannel and doWork.
     */
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Обоработчик задачи [NotificationWorker].
     */
    override suspend fun doWork(): Result {
        // All steps run on the IO dispatcher. The input is read as a plain map, so values keep
        // whatever type was put into the Data object.
        return withContext(Dispatchers.IO) {
            val inputMap = inputData.keyValueMap
            // Notification channels exist only from API 26. Creating the channel before every post
            // makes sure CHANNEL_ID is registered before notify uses it, and creating an existing
            // channel again does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel()
            }
            // A null result means either title or body was absent or building threw; both end the
            // work as failure.
            val notification = buildNotification(inputMap)
                ?: return@withContext Result.failure().also {
                    Logger.logWarning(TAG, "Failed to get notification, notification is null")
                }
            try {
                // Every post uses the same NOTIFICATION_ID, so a new notification replaces one
                // still shown from an earlier run instead of stacking.
                notificationManager.notify(NOTIFICATION_ID, notification)
            } catch (e: Exception) {
                Logger.logError(TAG, "Failed to send notification", e)
                return@withContext Result.failure()
            }
            Result.success()
        }
    }

    /**
     * Создание канала для нотификаций.
     */
    private fun createChannel() {

        val channelName: String = context.resources.getString(R.string.notification_channel_push)
        val notificationChannel = NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT)

        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Picks the most specific factory build variant for the keys present, checking the four-key
     * set first. For example, a map with title, body and image but no shared_link fails the first
     * two branches and lands on the title/body/image one. Title and body are required, and without
     * both the result is null. A value that is not a String fails its cast, which the catch also
     * turns into null.
     */
    private fun buildNotification(inputMap: Map<String, Any>): Notification? {
        val notificationFactory = context.appFromContext().getComponent().getNotificationFactory()
        return try {
            when {
                inputMap.containsKey(KEY_TITLE) &&
                    inputMap.containsKey(KEY_BODY) &&
                    inputMap.containsKey(KEY_IMAGE) &&
                    inputMap.containsKey(KEY_SHARED_LINK) -> {
                    notificationFactory.build(
                        title = inputMap.getValue(KEY_TITLE) as String,
                        body = inputMap.getValue(KEY_BODY) as String,
                        sharedLink = inputMap.getValue(KEY_SHARED_LINK) as String,
                        imageUri = inputMap.getValue(KEY_IMAGE) as String
                    )
                }
                inputMap.containsKey(KEY_TITLE) &&
                    inputMap.containsKey(KEY_BODY) &&
                    inputMap.containsKey(KEY_SHARED_LINK) -> {
                    notificationFactory.build(
                        title = inputMap.getValue(KEY_TITLE) as String,
                        body = inputMap.getValue(KEY_BODY) as String,
                        sharedLink = inputMap.getValue(KEY_SHARED_LINK) as String
                    )
                }
                inputMap.containsKey(KEY_TITLE) &&
                    inputMap.containsKey(KEY_BODY) &&
                    inputMap.containsKey(KEY_IMAGE) -> {
                    notificationFactory.build(
                        title = inputMap.getValue(KEY_TITLE) as String,
                        body = inputMap.getValue(KEY_BODY) as String,
                        imageUri = inputMap.getValue(KEY_IMAGE) as String
                    )
                }
                inputMap.containsKey(KEY_TITLE) &&
                    inputMap.containsKey(KEY_BODY) -> {
                    notificationFactory.build(
                        title = inputMap.getValue(KEY_TITLE) as String,
                        body = inputMap.getValue(KEY_BODY) as String
                    )
                }
                else -> {
                    null
                }
            }
        } catch (e: Exception) {
            Logger.logError(TAG, "Failed to create notification", e)
            null
        }
    }

    /**
     * The key constants are the names looked up in the worker's input data, and TAG labels every
     * log line written here.
     */
    companion object {

        /**
         * Идентификатор [Notification].
         */
        private const val NOTIFICATION_ID = 101

        /**
         * Идентификатор канала нотификаций.
         */
        private const val CHANNEL_ID = "FCM"

        private const val KEY_TITLE = "title"
        private const val KEY_BODY = "body"
        private const val KEY_IMAGE = "image"
        private const val KEY_SHARED_LINK = "shared_link"

        /**
         * Тег.
         */
        private const val TAG = "NotificationWorker"
    }

}
