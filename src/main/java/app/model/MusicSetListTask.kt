/*
 * Loads one page of the music set list on a background thread, logs an analytics event for each
 * attempt and reports the outcome once to the ResultCallback. The listener is cleared after
 * success, error or cancellation, so a callback set later receives nothing.
 */
package app.model

import app.analytics.AnalyticsLogger
import app.audio.io.BaseAsyncTask
import app.feed.response.MusicSetResponse
import app.network.ApiClientFactory
import app.network.SocketTimeoutIOException
import app.network.UnknownHostIOException
import app.resources.Logger
import util.params.ParameterHolder

class MusicSetListTask(private val page: Int,
                       private val token: String,
                       private val tracker: AnalyticsLogger?)
    : BaseAsyncTask<Any, Any, Any>() {

    private var listener: ResultCallback? = null

    override fun doInBackground(vararg any: Any): Any? {
        val callSync = ApiClientFactory.apiClient.getMusicSetList(page, token)
        // The event is logged before the request runs, so failed loads are counted too; with a
        // null tracker the event is skipped.
        trackPageLoad(page)
        try {
            val response = callSync.execute()
            val responseObject = response.body()
            if (responseObject != null) {
                // A null body or any caught exception falls through to return null, which
                // onPostExecute reports as an error.
                return responseObject
            }
        } catch (e: UnknownHostIOException) {
            e.toString()
        } catch (e: SocketTimeoutIOException) {
            e.toString()
        } catch (e: Exception) {
            Logger.e(this, e)
        }
        return null
    }

    override fun onCancelled() {
        listener?.onError("bad response data")
        clearListener()
    }

    override fun onPostExecute(result: Any?) {
        // Only a MusicSetResponse counts as success; a null result or any other type yields the
        // same error message.
        if (result != null && result is MusicSetResponse) {
            listener?.onSuccess(result)
        } else {
            listener?.onError("bad response data")
        }
        clearListener()
    }

    @Suppress("unused")
    fun setListener(listener: ResultCallback?) {
        this.listener = listener
    }

    private fun clearListener() {
        listener = null
    }

    private fun trackPageLoad(pageNumber: Int) {
        val params = ParameterHolder()
        // The page goes in as text, so page 3 is logged as "3".
        params.putParam("list_page_number", "$pageNumber")
        tracker?.logEvent(LOAD_OBRELIO_LIST, params)
    }

    companion object {
        private const val LOAD_OBRELIO_LIST = "load_musicset_list"
    }
}
