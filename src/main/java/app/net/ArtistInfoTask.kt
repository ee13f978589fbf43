/*
 * Loads an artist's about text on a background thread and reports it to an optional callback when
 * finished. doInBackground runs the API call synchronously, unwraps the JSON and returns the text.
 * It returns an empty string for a zero id, a missing field or any exception, and onPostExecute
 * turns an empty result into onError.
 */
package app.net

import app.audio.io.BaseAsyncTask
import app.network.ApiClientFactory
import app.resources.Logger
import app.resources.ToolUtils
import okhttp3.ResponseBody
import org.json.JSONObject

class ArtistInfoTask(
    private val artistId: Long,
    private val solnotoToken: String,

) : BaseAsyncTask<Void?, Any?, String>() {
    private var callback: ArtistInfoCallback? = null
    override fun doInBackground(vararg params: Void?): String {
        // An id of 0 skips the request and yields the empty result.
        if (artistId != 0L) {
            val listTracksTest = ApiClientFactory.apiClient.getArtist(artistId, solnotoToken)
            try {
                val response = listTracksTest.execute()
                val responseBody = (response.body() as ResponseBody?)?.string()
                // Throws for a null or blank body, which the catch below turns into the empty
                // result.
                ApiException.validateNotEmpty(responseBody)
                if (!isCancelled) {
                    val info = JSONObject(responseBody)
                    if (info.has("artist")) {
                        // getString turns a nested object into its JSON text, which is then parsed
                        // again; for example {"artist":{"about":"x"}} gives "x".
                        val artist = info.getString("artist")
                        return parseAbout(JSONObject(artist))
                    }
                }
            } catch (e: Exception) {
                Logger.e(this, e)
            }
        }
        return ""
    }

    private fun parseAbout(artist: JSONObject): String {
        return artist.getString("about")
    }

    override fun onPostExecute(result: String) {
        // If no callback was set before completion, the result is dropped.
        if (callback != null) {
            if (!ToolUtils.isBlank(result)) {
                callback?.onSuccess(result)
            } else {
                callback?.onError()
            }
        }
        super.onPostExecute(result)
    }

    fun setCallback(callback: ArtistInfoCallback?) {
        this.callback = callback
    }

    interface ArtistInfoCallback {
        fun onError()
        fun onSuccess(about: String)
    }

}
