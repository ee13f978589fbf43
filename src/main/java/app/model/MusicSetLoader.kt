/*
 * Requests a music set by id or by URL and turns the asynchronous response into callbacks for the
 * set's metadata, its tracks or a classified ErrorType. load checks connectivity, picks the
 * endpoint from the MusicSetParam subtype and enqueues a MusicSetCallback, which parses the JSON
 * body. Either data callback may be null to skip that part; onError is required.
 */
package app.model

import android.content.Context
import android.util.Log
import app.audio.io.TrackFactory
import app.common.app
import app.net.ApiException
import app.network.ApiClientFactory
import app.resources.Logger
import app.resources.ToolUtils
import com.app.Track
import com.app.feed.model.MusicSetBean
import okhttp3.ResponseBody
import org.json.JSONObject
import java.net.HttpURLConnection
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class MusicSetLoader(private val context: Context) {

    private class MusicSetCallback(
        private val context: Context,
        private val onTracks: ((List<Track>) -> Unit)?,
        private val onMusicSet: ((MusicSetBean) -> Unit)?,
        private val onError: (ErrorType) -> Unit) : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            try {
                // On success the body is read as text, checked by ApiException.validateNotEmpty
                // and parsed; any failure in these steps lands in the catch below as
                // UNKNOWN_ERROR.
                if (response.isSuccessful) {
                    val body = response.body()
                    val data = body?.string()
                    ApiException.validateNotEmpty(data)
                    val json = JSONObject(data)
                    // If the musicset object is missing, UNKNOWN_ERROR is reported and the method
                    // returns, so onTracks is not called.
                    onMusicSet?.let { listener ->
                        parseMusicSet(json)?.also(listener)
                                ?: kotlin.run {
                                    Log.e(TAG, "Json has not info about MusicSetBean")
                                    onError(ErrorType.UNKNOWN_ERROR)
                                    return
                                }
                    }
                    // This runs after onMusicSet has already fired, so an error here can follow a
                    // successful metadata callback.
                    onTracks?.let { listener ->
                        parseTracks(json)?.also {
                            // An empty list, including one where no entry could be parsed, is
                            // reported as EMPTY_ERROR instead of being passed on.
                            if (it.isNotEmpty()) listener(it) else {
                                Log.e(TAG, "Json has empty list of tracks")
                                onError(ErrorType.EMPTY_ERROR)
                            }
                        } ?: kotlin.run {
                            Log.e(TAG, "Json has not info about tracks")
                            onError(ErrorType.UNKNOWN_ERROR)
                        }
                    }
                } else {
                    // A 404 or 410 gives EMPTY_ERROR, 500 to 599 gives SERVER_ERROR, and any other
                    // code, such as 401, gives UNKNOWN_ERROR.
                    onError(
                            when (response.code()) {
                                HttpURLConnection.HTTP_GONE, HttpURLConnection.HTTP_NOT_FOUND -> ErrorType.EMPTY_ERROR
                                in 500..599 -> ErrorType.SERVER_ERROR
                                else -> ErrorType.UNKNOWN_ERROR
                            }
                    )
                }
            } catch (e: Exception) {
                Logger.e(this, e)
                onError(ErrorType.UNKNOWN_ERROR)
            }
        }

        override fun onFailure(call: Call<ResponseBody>, error: Throwable) {
            // A transport failure counts as NO_INTERNET_CONNECTION only when the device reports no
            // network at that moment.
            onError(if (ToolUtils.isNetworkConnected(context))
                ErrorType.UNKNOWN_ERROR
            else
                ErrorType.NO_INTERNET_CONNECTION)
        }

        private fun parseMusicSet(json: JSONObject): MusicSetBean? {
            // Every field read here is required: if one is missing, its getter throws
            // JSONException, which onResponse turns into UNKNOWN_ERROR.
            if (json.has("musicset")) {
                val musicSetJson: JSONObject = json.getJSONObject("musicset")
                val id = musicSetJson.getLong("id")
                val tracksCount = musicSetJson.getInt("tracksCount")
                val imageUrl = musicSetJson.getString("imageUrlTop917")
                val name = musicSetJson.getString("name")
                val url = musicSetJson.getString("url")
                val displayTitlePage: Boolean = musicSetJson.getBoolean("displayTitlePage")
                return MusicSetBean(id, name, tracksCount, "", "", imageUrl, displayTitlePage, url)
            }
            return null
        }

        private fun parseTracks(json: JSONObject): List<Track>? {
            if (json.has("tracks")) {
                return ArrayList<Track>().apply {
                    val tracks = json.getJSONArray("tracks")
                    for (i in 0 until tracks.length()) {
                        // Entries for which TrackFactory.parseTrack returns null are skipped
                        // instead of failing the whole list.
                        TrackFactory.parseTrack(tracks.getJSONObject(i))?.let {
                            add(it)
                        }
                    }
                }
            }
            return null
        }
    }

    fun load(musicSetParam: MusicSetParam,
             onTracks: ((List<Track>) -> Unit)?,
             onMusicSet: ((MusicSetBean) -> Unit)?,
             onError: (ErrorType) -> Unit) {
        try {
            // Connectivity is checked first, so when offline no request is enqueued and onError
            // fires synchronously.
            if (ToolUtils.isNetworkConnected(context)) {
                val call = MusicSetCallback(context, onTracks, onMusicSet, onError)
                with(ApiClientFactory.apiClient) {
                    when (musicSetParam) {
                        is MusicSetId -> getMusicSetById(musicSetParam.musicSetId.toString(),
                                context.app.tokenString).enqueue(call)
                        is MusicSetUrl -> getMusicSetByUrl(musicSetParam.url,
                                context.app.tokenString).enqueue(call)
                    }
                }
            } else {
                onError(ErrorType.NO_INTERNET_CONNECTION)
            }
        } catch (ex: Exception) {
            // Failures while building or enqueuing the call are sorted by connectivity, in the
            // same way as onFailure.
            Logger.e(this, ex)
            onError(if (ToolUtils.isNetworkConnected(context))
                ErrorType.UNKNOWN_ERROR
            else
                ErrorType.NO_INTERNET_CONNECTION)
        }
    }

    companion object {
        private const val TAG = "MusicSetDetails"
    }
}
