package app.sync

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.resources.Logger
import com.app.data.MusicScanWorker

/**
 * Keeps the local music index up to date while the main screen is started: a change to the
 * device's audio files runs the music scan again. Only one scan waits or runs at a time.
 */
class EventHandler(context: Context) {

    private val appContext: Context = context.applicationContext

    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            enqueueScan()
        }
    }

    private var started = false

    fun start() {
        if (started) return
        started = true
        appContext.contentResolver.registerContentObserver(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            true,
            observer
        )
    }

    fun stop() {
        if (!started) return
        started = false
        appContext.contentResolver.unregisterContentObserver(observer)
    }

    private fun enqueueScan() {
        // Getting WorkManager or enqueueing can throw; a failed scan request is only logged.
        try {
            val request = OneTimeWorkRequest.Builder(MusicScanWorker::class.java).build()
            WorkManager.getInstance(appContext)
                .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, request)
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    companion object {
        private const val TAG = "EventHandler"
        private const val WORK_NAME = "music_index"
    }
}
