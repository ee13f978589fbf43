package app.musicset

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.app.services.CommonResultReceiver
import com.app.services.downloader.service.DownloadService

/**
 * Follows the downloads of whole music sets (DownloadService.downloadSet, one queue per set id):
 * the music-set screen subscribes a listener for its set and registers resultReceiver with the
 * service; the service reports a set whose last track is done with result 205 (extra_set_type),
 * and cancel stops the set's queue.
 */
class MusicSetDownloader private constructor(context: Context) {

    /**
     * Told once the set's download ended: fully loaded, or not (cancelled).
     */
    fun interface Listener {
        fun onDownloaded(isFullLoaded: Boolean)
    }

    private val appContext: Context = context.applicationContext

    private val listeners = HashMap<String, Listener>()

    val resultReceiver: CommonResultReceiver = CommonResultReceiver(Handler(Looper.getMainLooper()))

    init {
        resultReceiver.setListener { resultCode, resultData -> onResult(resultCode, resultData) }
    }

    /**
     * A later subscription for the same set replaces the earlier listener.
     */
    fun subscribe(listener: Listener, setId: String) {
        listeners[setId] = listener
    }

    /**
     * Stops the set's queue; its listener hears that the set was not fully loaded.
     */
    fun cancel(setId: String) {
        DownloadService.cancelSet(appContext, setId)
        listeners.remove(setId)?.onDownloaded(false)
    }

    private fun onResult(resultCode: Int, resultData: Bundle?) {
        if (resultCode == RESULT_SET_DOWNLOADED) {
            val setId = resultData?.getString(EXTRA_SET_TYPE) ?: return
            listeners.remove(setId)?.onDownloaded(true)
        }
    }

    companion object {
        /** DownloadService's result for a set whose last track is done (sendSetType). */
        private const val RESULT_SET_DOWNLOADED = 205
        private const val EXTRA_SET_TYPE = "extra_set_type"

        @Volatile
        private var instance: MusicSetDownloader? = null

        /**
         * Whether a set download has been followed in this process, so that there is something
         * to cancel.
         */
        @JvmStatic
        fun isSupported(): Boolean = instance != null

        @JvmStatic
        fun getInstance(context: Context): MusicSetDownloader =
            instance ?: synchronized(this) {
                instance ?: MusicSetDownloader(context).also { instance = it }
            }
    }
}
